package com.ss.android.lark.app;

import android.app.Application;
import android.content.Context;

import com.ss.android.lark.app.init.IAppLauncher;

/**
 * The Application of the manifest: everything it does at start-up is done by the AppLauncher.
 */
public class LarkApplication extends Application {
    private final IAppLauncher appLauncher = new AppLauncher();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appLauncher.onAttachBaseContext(base);
        appLauncher.initTeaAgent(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appLauncher.onCreate(this);
    }

    @Override
    public void onTerminate() {
        appLauncher.onExit(this);
        super.onTerminate();
    }
}
