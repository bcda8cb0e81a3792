/*
 * Registers one route in a caller-supplied map, tying a URI key to the avatar preview activity and
 * its base class.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$avatar_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The value splits at "?superclass=" into the activity class name and BaseFragmentActivity,
    // its base class.
    mapping.put("lark://inner/avatar", "com.ss.lark.android.avatarupdate.impl.ui.AvatarPreviewActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
