/*
 * Bridges a JS API call carrying a SyncCompleteModel to a SyncCompleteCallback held by weak
 * reference, so the handler does not keep the callback's owner alive, and once the owner is
 * collected events are ignored. The bridge's CallBackFunction is not invoked, so no reply goes
 * back to the caller.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

import java.lang.ref.WeakReference;

public class SyncCompleteHandler implements IBearJSApiHandler<SyncCompleteModel> {

    private WeakReference<SyncCompleteCallback> callbackRef;

    public SyncCompleteHandler(SyncCompleteCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(SyncCompleteModel model, CallBackFunction callBackAction) {
        if (callbackRef != null) {
            SyncCompleteCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSyncComplete(model);
            }
        }
    }
}
