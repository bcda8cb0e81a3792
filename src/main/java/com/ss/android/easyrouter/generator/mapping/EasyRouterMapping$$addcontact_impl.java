package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

/**
 * The route table of the add contacts screens, as the router's processor writes it from their
 * {@code @Route} annotations (the first commit has the screens but not their table).
 */
@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$addcontact_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("lark://inner/addcontact/add", "com.ss.android.lark.addcontact.impl.add.AddContactActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/addcontact/search", "com.ss.android.lark.addcontact.impl.add.SearchContactActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/addcontact/invite", "com.ss.android.lark.addcontact.impl.invite.InviteContactActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
