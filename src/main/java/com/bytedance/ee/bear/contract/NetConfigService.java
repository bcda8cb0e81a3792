package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;
import com.bytedance.ee.bear.service.base.Result;

/**
 * Local contract for reading typed config values, where the caller supplies a default, and for
 * registering change listeners. The nested remote contract mirrors these reads across processes,
 * wrapping each result in Result. It also adds an explicit sync and listener removal, and its
 * listener callback receives the key that changed.
 */
@LocalService
public interface NetConfigService {
    String getStringConfig(String key, String defValue);

    boolean getBooleanConfig(String key, boolean defValue);

    long getLongConfig(String key, long defValue);

    void registerConfigChangedListener(BinderOnConfigChangeListener listener);

    @RemoteService
    interface RemoteNetConfigService {

        void syncConfig();

        Result<String> getStringConfig(String key, String defValue);

        Result<Boolean> getBooleanConfig(String key, boolean defValue);

        Result<Long> getLongConfig(String key, long defValue);

        void registerConfigChangedListener(BinderOnConfigChangeListener listener);

        /**
         * Counterpart to registerConfigChangedListener; the local contract has no matching removal
         * method.
         */
        void unregisterConfigChangedListener(BinderOnConfigChangeListener listener);

        @RemoteService
        @NoRegister
        interface OnConfigChangeListener {
            void onConfigChanged(String key);
        }
    }
}
