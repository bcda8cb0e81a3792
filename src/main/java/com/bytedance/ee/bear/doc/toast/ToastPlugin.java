/*
 * Binds the show and hide toast call names to their handlers on the given bridge owner. Each
 * handler keeps this plugin and asks it for the host at call time.
 */
package com.bytedance.ee.bear.doc.toast;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;

public class ToastPlugin extends AbsDocPlugin {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_SHOW_TOAST, new ShowToastHandler(this));
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_HIDE_TOAST, new HideToastHandler(this));
    }
}
