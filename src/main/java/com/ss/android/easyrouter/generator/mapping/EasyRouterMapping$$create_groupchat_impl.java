/*
 * Maps the group-creation URI to GroupCreateActivity in the caller's route map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$create_groupchat_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The sibling "group/structure/select" key is registered separately, by the old_app
    // initializer, not here.
    mapping.put("lark://inner/group/structure/create", "com.ss.android.lark.groupchat.GroupCreateActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
