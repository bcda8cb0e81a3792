package com.tt.miniapphost.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tt.miniapphost.AppbrandContext;

/**
 * Which mini app runs in which process, and which activity class an app was last started in;
 * kept in preferences so every process of the app reads the same.
 */
public class TMAAppLaunchInfo {
    private static final String SP_NAME = "tma_app_launch_info";
    private static final String PREFIX_PROCESS = "process_";
    private static final String PREFIX_APP = "app_";
    private static final String PREFIX_CLASS = "class_";

    private static SharedPreferences sp() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** The app now runs in the process: both directions are kept. */
    public static void onAppLaunch(String processName, String appId) {
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(appId)) {
            return;
        }
        SharedPreferences prefs = sp();
        SharedPreferences.Editor editor = prefs.edit();
        String previousApp = prefs.getString(PREFIX_PROCESS + processName, null);
        if (previousApp != null && !previousApp.equals(appId)
                && processName.equals(prefs.getString(PREFIX_APP + previousApp, null))) {
            editor.remove(PREFIX_APP + previousApp);
        }
        editor.putString(PREFIX_PROCESS + processName, appId).putString(PREFIX_APP + appId, processName).apply();
    }

    public static String getRunningApp(String processName) {
        return sp().getString(PREFIX_PROCESS + processName, null);
    }

    public static String getProcessNameByAppid(String appId) {
        return sp().getString(PREFIX_APP + appId, null);
    }

    public static void saveLaunchClassFlag(String appId, String className) {
        sp().edit().putString(PREFIX_CLASS + appId, className).apply();
    }

    public static String getLaunchClassFlag(String appId) {
        return sp().getString(PREFIX_CLASS + appId, null);
    }
}
