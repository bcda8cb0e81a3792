package com.ss.android.lark.app.init;

import android.content.Context;

/**
 * What the Application hands to the launcher, in the order Android calls the Application:
 * attachBaseContext, then onCreate; onExit when the app is terminated.
 */
public interface IAppLauncher {
    void onAttachBaseContext(Context base);

    void initTeaAgent(Context base);

    void onCreate(Context context);

    void onExit(Context context);
}
