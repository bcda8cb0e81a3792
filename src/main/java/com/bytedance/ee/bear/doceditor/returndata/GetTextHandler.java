/*
 * Routes text requested from the web editor back to whoever asked for it. A caller registers a
 * ValueCallback under a request id, and a later bridge reply carrying that id is parsed with
 * TextData. handle then passes the text to the matching callback.
 */
package com.bytedance.ee.bear.doceditor.returndata;

import android.util.SparseArray;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

public class GetTextHandler implements BridgeHandler {

    /**
     * Pending callbacks are keyed by request id, and registering the same id again replaces the
     * earlier callback.
     */
    private SparseArray<ValueCallback<String>> callbacks= new SparseArray<>();

    @Override
    public void handle(String json, CallBackFunction function) {
        Log.logWarn("BridgeHandler", "handle: GetTextHandler  "+json);
        TextData data = JSON.parseObject(json, TextData.class);
        String text = data.getText();
        int requestId = data.getRequestId();
        // A reply whose id has no registered callback is ignored.
        if (text != null && requestId != -1) {
            if (callbacks.get(requestId) != null) {
                callbacks.get(requestId).onReceiveValue(text);
                // Removing the callback after delivery means each one fires at most once.
                callbacks.remove(requestId);
            }
        }
    }

    public void registerCallback(int requestId,ValueCallback<String> callback){
        callbacks.put(requestId,callback);
    }
}
