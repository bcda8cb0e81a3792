/*
 * Forwards config reads and listener registration to a remote config service that is looked up in
 * lazyInit. Each getter unwraps a Result and falls back to the caller's default when the result is
 * null or not successful.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsNetConfigService;
import com.bytedance.ee.bear.contract.BinderOnConfigChangeListener;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.service.base.Result;

public class NetConfigServiceImp extends AbsNetConfigService {

    private NetConfigService.RemoteNetConfigService remoteService;

    @Override
    public void lazyInit(Application application) {
        super.lazyInit(application);
        // remoteService is only assigned here, so the getters and registerConfigChangedListener
        // depend on lazyInit having run first.
        remoteService = getService(NetConfigService.RemoteNetConfigService.class);
    }

    @Override
    public String getStringConfig(String key, String defaultValue) {
        Result<String> result = remoteService.getStringConfig(key, defaultValue);
        // A missing result and a failed one are treated the same. In both cases the caller gets
        // defaultValue back, so a failed remote call looks like an unset key.
        return result != null && result.isSuccess() ? result.value : defaultValue;
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        Result<Boolean> result = remoteService.getBooleanConfig(key, defaultValue);
        return result != null && result.isSuccess() ? result.value : defaultValue;
    }

    @Override
    public long getLongConfig(String key, long defaultValue) {
        Result<Long> result = remoteService.getLongConfig(key, defaultValue);
        return result != null && result.isSuccess() ? result.value : defaultValue;
    }

    /**
     * Registration goes straight to the remote service, so listener bookkeeping and notifications
     * are handled there, not in this class.
     */
    @Override
    public void registerConfigChangedListener(BinderOnConfigChangeListener listener) {
        remoteService.registerConfigChangedListener(listener);
    }

    /**
     * init and destroy are empty because all setup happens in lazyInit and nothing is held that
     * needs releasing.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }
}
