/*
 * Registers the chat pin screen URI in the caller's route map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$pin_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The "?superclass=" suffix of the value names BaseFragmentActivity as the base class of
    // ChatPinActivity.
    mapping.put("lark://inner/chat/pin", "com.ss.android.lark.pin.impl.ChatPinActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
