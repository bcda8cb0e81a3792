/*
 * Adds the conversation box and delayed-feed screens to the route map supplied to init.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$feed_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // Each value holds the target class name before "?superclass=" and its base class after it.
    // For both entries here that base class is BaseFragmentActivity.
    mapping.put("lark://inner/conversation/box", "com.ss.android.lark.feed.app.conversationbox.ConversationBoxActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/feed/delayed", "com.ss.android.lark.feed.app.delayed.DelayedFeedActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
