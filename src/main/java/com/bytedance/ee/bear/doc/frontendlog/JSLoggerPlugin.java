package com.bytedance.ee.bear.doc.frontendlog;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;

/**
 * The document page's log lines (biz.util.logger) go to the app's log.
 */
public class JSLoggerPlugin extends AbsDocPlugin {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_LOGGER, new JSLoggerHandler());
    }
}
