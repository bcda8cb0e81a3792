/*
 * Handles the JS bridge begin-edit call by calling beginEdit on a JsBeginEditCallBack. The
 * callback is held weakly, so the handler does not keep it alive. The call is ignored once the
 * callback is gone, and the data and bridge callback are not used.
 */
package com.bytedance.ee.bear.doc;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

import java.lang.ref.WeakReference;

public class BeginEditHandler implements IBearJSApiHandler<String> {
    private WeakReference<JsBeginEditCallBack> callbackRef;

    public BeginEditHandler(JsBeginEditCallBack callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        // Reads the reference once into a local, so the null check and the call see the same
        // object.
        JsBeginEditCallBack callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            callback.beginEdit();
        }
    }
}
