package com.tt.miniapp;

import android.content.Context;

/**
 * The debug console switch of an app under test, kept per app id; released apps never show it.
 */
public class VConsoleManager {
    private static final String SP_NAME = "tma_vconsole";

    public static boolean isVConsoleSwitchOn(Context context, String appId, boolean isLocalTest) {
        return isLocalTest && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(appId, false);
    }

    public static void setVConsoleSwitchOn(Context context, String appId, boolean on) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(appId, on).commit();
    }
}
