/*
 * Implements the app config module by forwarding each of its four calls unchanged to an
 * AppConfigService obtained from apiFetcher.
 */
package com.ss.android.lark.appconfig.impl;

import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IAppConfigModule.class)
public class AppConfigModule implements IAppConfigModule {
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    private AppConfigService getAppConfigService() {
        // Asks apiFetcher for the AppConfigService instance, supplying a factory that builds a new
        // one; the factory ignores its context argument.
        return apiFetcher.getOrCreate(AppConfigService.class, context -> new AppConfigService());
    }

    @Override
    public void initConfig() {
        getAppConfigService().initConfig();
    }

    @Override
    public void reset() {
        getAppConfigService().reset();
    }

    @Override
    public void fetchAppConfig(@Nullable IGetDataCallback<AppConfig> callback) {
        getAppConfigService().fetchAppConfig(callback);
    }

    @Override
    @Nullable
    public AppConfig getAppConfig(int timeout) {
        // Returns whatever the service returns, including null.
        return getAppConfigService().getAppConfig(timeout);
    }
}
