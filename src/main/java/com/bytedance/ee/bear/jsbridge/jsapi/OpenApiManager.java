package com.bytedance.ee.bear.jsbridge.jsapi;

import com.bytedance.ee.bear.jsbridge.BridgeWebView;

/**
 * Registers the typed JS API handlers of the document page on a bridge web view: the call's data
 * is parsed into the handler's argument type before the handler runs (OpenApiManager$1).
 */
public class OpenApiManager {

    private final BridgeWebView webView;

    public OpenApiManager(BridgeWebView webView) {
        this.webView = webView;
    }

    public <T> void registerHandler(String apiName, IBearJSApiHandler<T> handler) {
        OpenApiManager$1 bridgeHandler = new OpenApiManager$1();
        bridgeHandler.handler = handler;
        webView.registerHandler(apiName, bridgeHandler);
    }

    public void unregisterHandler(String apiName) {
        webView.unregisterHandler(apiName);
    }
}
