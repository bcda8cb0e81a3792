package com.bytedance.ee.bear.doc.history;

import android.app.Activity;

import com.bytedance.ee.bear.doc.HandleHistoryBtn;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.log.Log;

/**
 * The page's history (biz.history.show): once the page has a history to go through, the screen
 * that shows the document puts up its history button, when it has one (HandleHistoryBtn).
 */
public class HistoryPlugin extends AbsDocPlugin {
    private static final String TAG = "HistoryPlugin";

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_HISTORY_SHOW, new ShowHistoryHandler(this));
    }

    void showHistory(CallBackFunction jsCallback) {
        FeatureDocHost host = getHost();
        if (host == null || !host.isAlive()) {
            Log.logInfo(TAG, "showHistory: host is not alive");
            return;
        }
        Activity activity = host.getHostActivity();
        if (activity instanceof HandleHistoryBtn) {
            ((HandleHistoryBtn) activity).showHistoryBtn();
        }
    }
}
