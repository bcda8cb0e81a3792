// Stands in for the maker's shared package helper (com.ss.android.util): the app's version from the
// package manager.
package com.ss.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** "package versionName (versionCode)", the app's build as logs and reports name it. */
    public static String getApkInfo(Context context) {
        return context.getPackageName() + " " + getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
