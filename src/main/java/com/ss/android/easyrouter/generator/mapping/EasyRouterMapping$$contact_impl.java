/*
 * Adds two contacts screens, robots and the user's groups, to the route map the caller passes in.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$contact_impl implements IMappingInitializer {
  /**
   * Both puts target BaseFragmentActivity subclasses. A null map throws NullPointerException at
   * the first put.
   */
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("lark://inner/contacts/robot", "com.ss.android.lark.myrobot.LarkRobotActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/mygroup", "com.ss.android.lark.mygroup.ContactsMyGroupActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
