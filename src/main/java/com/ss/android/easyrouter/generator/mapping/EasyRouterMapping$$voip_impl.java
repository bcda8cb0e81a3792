/*
 * Registers the VoIP call screen URI in the route map handed to init.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$voip_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The target class sits in a service.impl.app package, and the base class after "?superclass="
    // is BaseFragmentActivity.
    mapping.put("lark://inner/voip", "com.ss.android.lark.voip.service.impl.app.VoIpCallActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
