/*
 * Handles the biz.util.failEvent bridge call. It logs the failure's result key and code, then asks
 * the plugin's host to show a failure tip for them.
 */
package com.bytedance.ee.bear.doc.fail;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class DocErrorHandler implements IBearJSApiHandler<FailEventData> {
    private FailTipPlugin plugin;

    public DocErrorHandler(FailTipPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(FailEventData eventData, CallBackFunction callBackFunction) {
        Log.logDebug("DocErrorHandler", "onShowFailTip: result key = " + eventData.result_key
                    + ", result code = " + eventData.result_code);
        FeatureDocHost host = plugin.getHost();
        // A missing or dead host drops the event after logging, and the JS callback is not invoked
        // on any path here.
        if (host == null || !host.isAlive()) {
            Log.logInfo("DocErrorHandler", "handle: host is not alive");
            return;
        }
        host.onShowFailTip(eventData.result_key, eventData.result_code);
    }
}
