/*
 * Forwards a loading-overtime bridge message to a callback that is held only through a weak
 * reference, so this handler does not keep the callback's owner alive.
 */
package com.bytedance.ee.bear.doc.loadingovertime;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;

public class LoadingOvertimeHandler implements IBearJSApiHandler<LoadingOvertimeModel> {
    private WeakReference<LoadingOvertimeCallback> callbackRef;

    public LoadingOvertimeHandler(LoadingOvertimeCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(LoadingOvertimeModel loadingOvertimeModel, CallBackFunction callBackFunction) {
        Log.logDebug("LoadingOvertimeHandler", "LoadingOvertimeHandler");
        if (callbackRef != null) {
            // Once the callback has been collected, the message is logged and then dropped without
            // any other effect.
            LoadingOvertimeCallback callback = callbackRef.get();
            if (callback != null) {
                callback.loadingOvertime(loadingOvertimeModel);
            }
        }
    }
}
