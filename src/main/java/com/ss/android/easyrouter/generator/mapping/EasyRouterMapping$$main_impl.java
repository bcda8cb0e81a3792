/*
 * Registers the main screen URI in the caller's route map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$main_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // Unlike every other entry in these initializers, the base class after "?superclass=" is
    // AppActivity, not BaseFragmentActivity.
    mapping.put("lark://inner/main", "com.ss.android.lark.main.app.MainActivity?superclass=com.ss.android.lark.base.activity.AppActivity");
  }
}
