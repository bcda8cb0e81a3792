/*
 * Host services that the little-app code needs: starting activities and services, two contexts,
 * the two binder callbacks MiniAppImpl forwards to, and config lookup by key.
 */
package com.ss.android.lark.littleapp;

import android.content.Context;
import android.content.Intent;

public interface PluginDepend {
    void startActivity(Context context, Intent intent);

    void startService(Context context, Intent intent);

    Context getContext();

    Context getAppContext();

    ILittleAppCallback getCallback();

    ILittleAppGlobalCallback getGlobalCallback();

    String getConfig(String key);
}
