/*
 * Registers chat, thread, favorites, group-share and merged-forward screens in a caller's route
 * map. The "?superclass=" suffix of every value names BaseFragmentActivity.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$chat_impl implements IMappingInitializer {
  /**
   * Writes seven entries. Map.put replaces any value already stored under the same key, so a later
   * write to one of these URIs would overwrite it.
   */
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("lark://inner/chat", "com.ss.android.lark.chatwindow.ChatWindowActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/favorite/list", "com.ss.android.lark.favorite.list.FavoriteListActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/favorite/detail", "com.ss.android.lark.favorite.detail.FavoriteDetailActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // This client-host key carries the same ChatWindowActivity string as the inner-host chat key,
    // so two distinct URIs map to one class.
    mapping.put("lark://client/chat", "com.ss.android.lark.chatwindow.ChatWindowActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/thread", "com.ss.android.lark.chatthread.ChatThreadActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/share_profile", "com.ss.android.lark.share_group.ShareGroupProfileActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/mergeforward/detail", "com.ss.android.lark.mergeforward.MergeForwardDetailActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
