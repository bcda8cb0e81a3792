/*
 * Handles a bridge call by ignoring its string payload and asking HistoryPlugin to show history,
 * handing it the JS callback.
 */
package com.bytedance.ee.bear.doc.history;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

public class ShowHistoryHandler implements IBearJSApiHandler<String> {

    private HistoryPlugin plugin;
    private String tag = "ShowHistoryHandler";

    ShowHistoryHandler(HistoryPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(String data, CallBackFunction jsCallback) {
        plugin.showHistory(jsCallback);
    }
}
