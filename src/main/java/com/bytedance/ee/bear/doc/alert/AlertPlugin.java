/*
 * Answers the page's showAlert calls by handing each alert and its reply callback to the document
 * host, if one is attached and alive at that moment.
 */
package com.bytedance.ee.bear.doc.alert;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.log.Log;

/**
 * The page's alerts (biz.util.showAlert): shown by the document host attached at the time.
 */
public class AlertPlugin extends AbsDocPlugin implements IAlertCallback {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        // The handler gets this plugin as its alert callback, so every showAlert from the page
        // ends up in showOops below.
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_SHOW_ALERT, new ShowAlertHandler(this));
    }

    @Override
    public void showOops(AlertModel alertModel, CallBackFunction responseCallback) {
        FeatureDocHost host = getHost();
        // With no host, or a dead one, the alert is dropped and only logged; the callback is never
        // invoked, so the page gets no button id back.
        if (host == null || !host.isAlive()) {
            Log.logInfo("AlertPlugin", "showOops: host is not alive");
            return;
        }
        host.showOops(alertModel, responseCallback);
    }
}
