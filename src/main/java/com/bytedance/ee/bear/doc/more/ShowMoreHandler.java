/*
 * Handles the show-more bridge call by calling showMore on the plugin's current host; the string
 * payload and the bridge callback are not used.
 */
package com.bytedance.ee.bear.doc.more;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class ShowMoreHandler implements IBearJSApiHandler<String> {

    private DocMorePlugin plugin;

    public ShowMoreHandler(DocMorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(String s, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        // When the host is missing or no longer alive, the call is logged and dropped.
        if (host == null || !host.isAlive()) {
            Log.logInfo("ShowMoreHandler", "handle: host is not alive");
            return;
        }
        host.showMore();
    }
}
