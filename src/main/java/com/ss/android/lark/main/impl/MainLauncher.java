/*
 * Opens the main screen through the router. getMainIntent only builds the intent, while
 * startMainActivity opens the screen directly. isMainActivity uses instanceof, so subclasses of
 * MainActivity also count.
 */
package com.ss.android.lark.main.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.app.MainActivity;

/**
 * Opens the main screen through its route, naming the tab in KEY_MAIN_TAB next to the tab's
 * arguments.
 */
class MainLauncher implements IMainLauncher {
    private static final String MAIN_ROUTE = "/main";

    @Override
    public Intent getMainIntent(Context context, String tabKey, Bundle arguments) {
        return route(tabKey, arguments).createIntent(context);
    }

    @Override
    public void startMainActivity(Context context, String tabKey, Bundle arguments) {
        route(tabKey, arguments).open(context);
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }

    /**
     * tabKey may be null; getMainService passes null. In that case MainFragment finds no tab name
     * and keeps showing the default tab.
     */
    private static RouteIntent route(String tabKey, Bundle arguments) {
        return EasyRouter.build(MAIN_ROUTE).withBundle(arguments).withString(KEY_MAIN_TAB, tabKey);
    }
}
