package com.bytedance.ee.bear.doc.tips;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

/**
 * Shows the tips bar with the page's tips (the raw JSON of the call); a tap on its cancel item
 * answers the call with that item's id.
 */
class TipsViewShowHandler implements IBearJSApiHandler<String> {

    private TipsPlugin plugin;

    TipsViewShowHandler(TipsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.logInfo("TipsViewShowHandler", "handle: host is not alive");
            return;
        }
        host.showTips(data, callBackFunction);
    }
}
