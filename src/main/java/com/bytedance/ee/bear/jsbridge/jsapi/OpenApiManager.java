/*
 * Wraps each typed handler in a bridge handler registered on the web view under its API name. When
 * the page calls that name, the data string is parsed to the handler's argument type and the
 * handler answers through the given callback. Unregistering goes straight to the web view by name.
 */
package com.bytedance.ee.bear.jsbridge.jsapi;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ReflectUtil;

/**
 * Registers the typed JS API handlers of the document page on a bridge web view: the call's data
 * is parsed into the handler's argument type before the handler runs (ParsingBridgeHandler).
 */
public class OpenApiManager {

    private final BridgeWebView webView;

    public OpenApiManager(BridgeWebView webView) {
        this.webView = webView;
    }

    public <T> void registerHandler(String apiName, IBearJSApiHandler<T> handler) {
        // A new wrapper for each registration, so each API name keeps its own handler.
        ParsingBridgeHandler bridgeHandler = new ParsingBridgeHandler();
        bridgeHandler.handler = handler;
        webView.registerHandler(apiName, bridgeHandler);
    }

    public void unregisterHandler(String apiName) {
        webView.unregisterHandler(apiName);
    }

    static class ParsingBridgeHandler implements BridgeHandler {

        IBearJSApiHandler handler;

        @Override
        public void handle(String data, final CallBackFunction callBackFunction) {
            // The type is looked up on every call. When none is found, the handler gets null and
            // the data is not parsed.
            final Class<?> argType = ReflectUtil.getGenericArgument(this.handler);
            if (argType == null) {
                this.handler.handle(null, callBackFunction);
            } else {
                Object arg = null;
                // A parse failure is only logged. The handler still runs with a null argument, so
                // it must cope with one.
                try {
                    arg = JSON.parseObject(data, argType);
                } catch (final Throwable t) {
                    Log.logError("registerHandler", t);
                }
                this.handler.handle(arg, callBackFunction);
            }
        }

    }
}
