package com.tt.miniapphost.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tt.miniapphost.AppbrandHostConstants;

import java.io.File;

/**
 * Where the runtime keeps files, and the open platform sessions of the mini apps, by app id.
 */
public class StorageUtil {

    private static SharedPreferences sessionSp(Context context) {
        return context.getSharedPreferences(AppbrandHostConstants.SharePreferences.SESSION_SP, Context.MODE_PRIVATE);
    }

    public static void saveSession(Context context, String appId, String session) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        sessionSp(context).edit().putString(appId, session).apply();
    }

    public static String getSessionByAppid(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        return sessionSp(context).getString(appId, null);
    }

    /** The app's external files dir, or its internal one when there is no external storage. */
    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
