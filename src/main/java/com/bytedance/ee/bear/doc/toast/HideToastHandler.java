/*
 * Handles the page's hide-toast call by dismissing the current toast, but only while the plugin's
 * document host exists and is alive.
 */
package com.bytedance.ee.bear.doc.toast;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class HideToastHandler implements IBearJSApiHandler<String> {

    private ToastPlugin plugin;

    public HideToastHandler(ToastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(String s, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        // A null or dead host ends the call after a log line; the callback argument is not invoked
        // on any path.
        if (host == null || !host.isAlive()) {
            Log.logInfo("HideToastHandler", "handle: host is not alive");
            return;
        }
        Toast.hide(1);
    }

}
