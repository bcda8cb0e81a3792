/*
 * Adapts a FrontierService to its binder stub. sendMessage, addPushReceiveListener and
 * removeAllPushReceiveListener each pass a LazyInitGate built from the same service and
 * Application, then forward their argument unchanged.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.service.remote.LazyInitGate;

/**
 * Serves a FrontierService over binder; the service's lazyInit runs before the first call.
 */
public class BinderFrontierServiceImp extends BinderFrontierService.Stub {
    private final FrontierService mFrontierService;
    private final LazyInitGate mInitGate;

    public BinderFrontierServiceImp(FrontierService frontierService, Application application) {
        mFrontierService = frontierService;
        // The gate is only built here; it is first used when a call arrives.
        mInitGate = new LazyInitGate(frontierService, application);
    }

    @Override
    public void sendMessage(String params) {
        mInitGate.ensure();
        mFrontierService.sendMessage(params);
    }

    @Override
    public void addPushReceiveListener(BinderIPushReceiveCallback callback) {
        mInitGate.ensure();
        // The listener arrives in its binder form, so the service can call back into the caller's
        // process through it.
        mFrontierService.addPushReceiveListener(callback);
    }

    @Override
    public void removeAllPushReceiveListener(String commandId) {
        mInitGate.ensure();
        mFrontierService.removeAllPushReceiveListener(commandId);
    }
}
