/*
 * Receives a screenshot-ready message from the JS bridge and passes its success flag to a
 * listener. The listener is held only through a weak reference, so this handler does not keep it
 * reachable.
 */
package com.bytedance.ee.bear.doc.screenshot;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;

public class DocShotReadyHandler implements IBearJSApiHandler<DocShotModel> {

    private WeakReference<IScreenShotReadyCallback> callbackRef;


    public DocShotReadyHandler(IScreenShotReadyCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(DocShotModel docShotModel, CallBackFunction callBackFunction) {
        Log.d("ScreenShotReadyHandler", "handle()...");
        // If the listener has been garbage-collected, get() returns null. The message is then
        // dropped silently, just as it is when the model is null.
        IScreenShotReadyCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (docShotModel != null && callback != null) {
            // The bridge's CallBackFunction is not invoked, so no reply is sent back to the JS
            // side.
            callback.onScreenShotReady(docShotModel.success);
        }
    }

    public interface IScreenShotReadyCallback {
        void onScreenShotReady(boolean success);
    }
}
