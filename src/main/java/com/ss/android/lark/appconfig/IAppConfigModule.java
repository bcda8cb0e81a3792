/*
 * Declares the app configuration module contract: initialize, reset, fetch through an optional
 * callback, or read with a timeout, possibly getting null.
 */
package com.ss.android.lark.appconfig;

import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.module.api.IModule;

public interface IAppConfigModule extends IModule {
    @Nullable
    AppConfig getAppConfig(int timeout);

    void initConfig();

    void reset();

    void fetchAppConfig(@Nullable IGetDataCallback<AppConfig> callback);
}
