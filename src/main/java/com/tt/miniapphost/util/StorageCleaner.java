/*
 * Static helpers that each wipe one preferences file with clear().apply(). The exception is
 * cleanPermissionConfig, which removes only one app's keys from a shared file. apply writes in the
 * background, so callers get no result.
 */
package com.tt.miniapphost.util;

import android.content.Context;

import com.tt.miniapphost.AppbrandHostConstants;

/**
 * Clears what the runtime keeps in preferences: per app its permissions and storage, and for all
 * apps the launch records, cookies and sessions.
 */
public class StorageCleaner {
    public static void cleanPermissionConfig(Context context, String appId) {
        android.content.SharedPreferences sp = context.getSharedPreferences("tma_brand_permission", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            // The bar keeps app ids apart: for id 12 the key 12|scope is removed, but 123|scope
            // stays.
            if (key.startsWith(appId + "|")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static void cleanStorageInfo(Context context, String appId) {
        context.getSharedPreferences("tma_storage_" + appId, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void cleanLaunchConfig(Context context) {
        context.getSharedPreferences("tma_app_launch_info", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void cleanCookie(Context context) {
        context.getSharedPreferences(AppbrandHostConstants.SharePreferences.COOKIE_SP, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void cleanAllSession(Context context) {
        context.getSharedPreferences(AppbrandHostConstants.SharePreferences.SESSION_SP, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
