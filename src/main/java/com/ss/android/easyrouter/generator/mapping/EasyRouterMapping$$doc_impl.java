/*
 * Registers the two document-selector screens, the picker and its confirm step, in the caller's
 * route map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$doc_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // The order of these puts does not matter: "selector/docs/confirm" is its own key, not a child
    // of "selector/docs".
    mapping.put("lark://inner/selector/docs/confirm", "com.ss.android.lark.doc.selector.DocConfirmActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/selector/docs", "com.ss.android.lark.doc.selector.DocSelectorActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
