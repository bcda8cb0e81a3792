/*
 * Adapts a RemoteNetConfigService to the BinderRemoteNetConfigService stub so other processes can
 * reach it. Each of the six methods calls ensure on the gate before forwarding its arguments
 * unchanged, and the three getters return the service's Result as it is, with the caller's default
 * passed through untouched.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.service.base.Result;
import com.bytedance.ee.bear.service.remote.LazyInitGate;

/**
 * Serves a RemoteNetConfigService over binder; the service's lazyInit runs before the first call.
 */
public class BinderRemoteNetConfigServiceImp extends BinderRemoteNetConfigService.Stub {
    private final NetConfigService.RemoteNetConfigService mService;
    /**
     * Built once from the same service and application, and shared by all six methods.
     */
    private final LazyInitGate mInitGate;

    public BinderRemoteNetConfigServiceImp(NetConfigService.RemoteNetConfigService service, Application application) {
        mService = service;
        mInitGate = new LazyInitGate(service, application);
    }

    @Override
    public void syncConfig() {
        // The gate comes before the call in every method, so no method reaches the service ahead
        // of its lazy initialisation.
        mInitGate.ensure();
        mService.syncConfig();
    }

    @Override
    public Result<String> getStringConfig(String key, String defValue) {
        mInitGate.ensure();
        return mService.getStringConfig(key, defValue);
    }

    @Override
    public Result<Boolean> getBooleanConfig(String key, boolean defValue) {
        mInitGate.ensure();
        return mService.getBooleanConfig(key, defValue);
    }

    @Override
    public Result<Long> getLongConfig(String key, long defValue) {
        mInitGate.ensure();
        return mService.getLongConfig(key, defValue);
    }

    @Override
    public void registerConfigChangedListener(BinderOnConfigChangeListener listener) {
        // Registering and unregistering pass the gate too, so a listener can be added before any
        // config has been read.
        mInitGate.ensure();
        mService.registerConfigChangedListener(listener);
    }

    @Override
    public void unregisterConfigChangedListener(BinderOnConfigChangeListener listener) {
        mInitGate.ensure();
        mService.unregisterConfigChangedListener(listener);
    }
}
