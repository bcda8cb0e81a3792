/*
 * Reads build markers from the app's manifest meta-data to decide whether crash reporting should
 * start. The build type string is read once and cached in a static field, while the build version
 * code is read again on every call.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.android.util.DevEnvUtil;

public class BuildEnvUtils {
    private static final String TAG = BuildEnvUtils.class.getSimpleName();

    private static final String BUILD_TYPE_REF_UPDATED = "ref-updated";
    private static final String BUILD_TYPE_DEFAULT = "";
    /**
     * Null until the first isRefUpdatedBuild call and not reset afterwards.
     */
    private static String sCurrentBuildType;

    public static boolean isRefUpdatedBuild(Context context) {
        if (sCurrentBuildType == null) {
            sCurrentBuildType = getBuildType(context);
        }
        return sCurrentBuildType.equals(BUILD_TYPE_REF_UPDATED);
    }

    private static String getBuildType(Context context) {
        String buildType = BUILD_TYPE_DEFAULT;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing key yields the empty string, and a package lookup failure leaves the
            // default empty string, so the cached value is not null.
            buildType = metaData.getString("LARK_BUILD_TYPE", "");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return buildType;
    }

    /**
     * 包是否是由 jenkins 平台打出来的
     */
    public static boolean isBuildInJenkinsPlatform(Context context){
        int value = 0;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("buildVersionCode",value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key or a failed lookup leaves the value at 0, which counts as not built on
        // that platform.
        return value != 0;
    }

    public static boolean shouldInitCrashlytics(Context context) {
        // Evaluated left to right: a dev environment short-circuits before any meta-data is read,
        // and the cached build type check runs last.
        return !DevEnvUtil.isDevEnv(context) && BuildEnvUtils.isBuildInJenkinsPlatform(context) && BuildEnvUtils.isRefUpdatedBuild(context);
    }
}
