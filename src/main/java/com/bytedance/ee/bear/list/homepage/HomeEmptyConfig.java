package com.bytedance.ee.bear.list.homepage;

import android.content.Context;

import com.bytedance.ee.bear.facade.common.empty.Config;

import kotlin.jvm.functions.Function0;

/**
 * The empty-state configs of the home page's lists: recent, shared with me and starred. Each call
 * of a provider builds a new Config.
 */
public class HomeEmptyConfig {
    private final Context context;

    public HomeEmptyConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Function0<Config> getConfigProvider() {
        return () -> new RecentEmptyConfigFactory(this).invoke();
    }

    public Function0<Config> getShareFileConfig() {
        return () -> new ShareEmptyConfigFactory(this).invoke();
    }

    public Function0<Config> getStarConfig() {
        return () -> new StarEmptyConfigFactory(this).invoke();
    }
}
