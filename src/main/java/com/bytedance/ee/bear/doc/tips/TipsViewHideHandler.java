/*
 * Hides the tips bar on the plugin's host when the page asks. The call's data and callback are not
 * used, so the page gets no answer.
 */
package com.bytedance.ee.bear.doc.tips;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

/**
 * Hides the tips bar.
 */
class TipsViewHideHandler implements IBearJSApiHandler<String> {

    private TipsPlugin plugin;

    TipsViewHideHandler(TipsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        // The host is looked up on every call because it may be gone or no longer alive by then;
        // such a call is only logged.
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.logInfo("TipsViewHideHandler", "handle: host is not alive");
            return;
        }
        host.hideTips();
    }
}
