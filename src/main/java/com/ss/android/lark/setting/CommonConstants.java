/*
 * Keeps one static app Context; getAppContext returns null until setAppContext stores one, and
 * setAppContext also returns what it stored.
 */
package com.ss.android.lark.setting;

import android.content.Context;

public class CommonConstants {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context setAppContext(Context context) {
        appContext = context;
        return appContext;
    }
}
