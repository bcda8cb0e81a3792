/*
 * JS bridge handler that passes the page's ready message on to a BridgeReadyCallback given at
 * construction, logging each call it receives.
 */
package com.bytedance.ee.bear.doc.bridgestatus;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class BridgeReadyHandler implements IBearJSApiHandler<String> {
    private final String tag = "BridgeReadyHandler";
    private BridgeReadyCallback callback;

    public BridgeReadyHandler(BridgeReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        Log.d(tag, "handle()... ");
        // A null callback is logged and the ready message is dropped without further effect.
        if (null == callback) {
            Log.d(tag + ".puff", "readyHandler ref null");
            return;
        }

        Log.d(tag + ".puff", "get ready message");
        callback.onBridgeReady();
    }
}
