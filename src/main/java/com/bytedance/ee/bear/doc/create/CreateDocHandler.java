/*
 * Handles a JS bridge call carrying NavigationCreate data by passing it to a JsCreateDocCallback
 * held through a weak reference, so this handler does not keep the callback alive.
 */
package com.bytedance.ee.bear.doc.create;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

import java.lang.ref.WeakReference;

public class CreateDocHandler implements IBearJSApiHandler<NavigationCreate> {

    /**
     * Once the callback has been collected, handle() does nothing.
     */
    private WeakReference<JsCreateDocCallback> callbackRef;

    public CreateDocHandler(JsCreateDocCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(NavigationCreate data, CallBackFunction function) {
        JsCreateDocCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            try {
                // An IllegalArgumentException from create() is printed and not rethrown; other
                // exceptions propagate to the bridge.
                callback.create(data);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }
}
