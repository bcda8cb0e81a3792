package com.bytedance.ee.bear.contract;

import android.content.Context;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * Settings of the docs component that its host chooses.
 */
@LocalService
public interface ConfigService {

    boolean isEnabled();

    Config getConfig(Class<? extends Config> configClass);

    interface Config {
        /**
         * Called once by the config service when it starts, with the application.
         */
        void init(Context context);
    }
}
