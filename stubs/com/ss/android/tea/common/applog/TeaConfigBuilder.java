// Stands in for the maker's analytics SDK (TeaAgent): builds its configuration.
package com.ss.android.tea.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    private final Context context;
    private int appId;
    private String appName;
    private String channel;
    private boolean autoActiveUser = true;
    private UrlConfig urlConfig = UrlConfig.CHINA;

    private TeaConfigBuilder(Context context) {
        this.context = context;
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder(context);
    }

    public TeaConfigBuilder setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAutoActiveUser(boolean autoActiveUser) {
        this.autoActiveUser = autoActiveUser;
        return this;
    }

    public TeaConfigBuilder setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(context, appId, appName, channel, autoActiveUser, urlConfig);
    }
}
