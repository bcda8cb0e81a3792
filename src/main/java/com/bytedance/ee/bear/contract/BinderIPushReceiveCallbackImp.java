/*
 * Puts a FrontierService.IPushReceiveCallback behind the binder stub: both methods first call
 * ensure on a LazyInitGate made from the same callback and application, then forward to the
 * callback and return what it gives.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.service.remote.LazyInitGate;

/**
 * Serves a push callback over binder; the callback's lazyInit runs before the first call.
 */
public class BinderIPushReceiveCallbackImp extends BinderIPushReceiveCallback.Stub {
    private final FrontierService.IPushReceiveCallback mCallback;
    private final LazyInitGate mInitGate;

    public BinderIPushReceiveCallbackImp(FrontierService.IPushReceiveCallback callback, Application application) {
        mCallback = callback;
        mInitGate = new LazyInitGate(callback, application);
    }

    @Override
    public String getType() {
        // Checked on every call, since either method can be the first one to arrive over the
        // binder.
        mInitGate.ensure();
        return mCallback.getType();
    }

    @Override
    public void onReceiveAsync(String pushData) {
        mInitGate.ensure();
        mCallback.onReceiveAsync(pushData);
    }
}
