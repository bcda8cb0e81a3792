/*
 * Sends a tapped toolbar item's id back to the web editor as {"id":"<id>"}, through the bridge
 * function captured when the toolbar was set.
 */
package com.bytedance.ee.bear.doceditor.toolbar;

import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

public class ToolbarCallback {
    private static final String tag = "ToolbarCallback";
    private CallBackFunction callFunction;

    public ToolbarCallback(CallBackFunction callBackFunction) {
        this.callFunction = callBackFunction;
    }

    public void handleCallback(String id) {
        Log.logDebug(tag, "handleCallback, id = " + id);
        // Without a function there is nothing to answer, so the tap is only logged.
        if (callFunction == null) {
            return;
        }
        callFunction.onCallBack("{\"id\":\"" + id + "\"}");
    }
}
