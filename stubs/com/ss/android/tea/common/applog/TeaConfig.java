// Stands in for the maker's analytics SDK (TeaAgent): the configuration TeaConfigBuilder makes.
package com.ss.android.tea.common.applog;

import android.content.Context;

public class TeaConfig {
    public final Context context;
    public final int appId;
    public final String appName;
    public final String channel;
    public final boolean autoActiveUser;
    public final UrlConfig urlConfig;

    TeaConfig(Context context, int appId, String appName, String channel, boolean autoActiveUser, UrlConfig urlConfig) {
        this.context = context;
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
        this.autoActiveUser = autoActiveUser;
        this.urlConfig = urlConfig;
    }
}
