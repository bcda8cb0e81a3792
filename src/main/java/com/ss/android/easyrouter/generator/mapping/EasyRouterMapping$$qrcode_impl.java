/*
 * Adds the QR code scan screen and its confirm step to the route map passed to init.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$qrcode_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // "qrcode" and "qrcode/confirm" are separate keys: Map.put stores each under its exact string,
    // with no prefix matching.
    mapping.put("lark://inner/qrcode", "com.ss.android.lark.qrcode.impl.scan.QRCodeScanActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/qrcode/confirm", "com.ss.android.lark.qrcode.impl.confirm.QRCodeConfirmActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
