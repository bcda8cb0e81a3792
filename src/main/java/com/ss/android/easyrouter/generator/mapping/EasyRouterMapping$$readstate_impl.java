/*
 * Registers the read-state detail screen for a message in the caller's route map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$readstate_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The key nests under "chat/message" but is a standalone entry, because a flat map has no
    // parent-child link between keys.
    mapping.put("lark://inner/chat/message/readstate", "com.ss.android.lark.readstate.impl.detail.MessageReadStateActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
