// Stands in for the maker's shared utility library (com.ss.android.util): whether the app runs as a
// development (debuggable) build.
package com.ss.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DevEnvUtil {
    public static boolean isDevEnv(Context context) {
        return isDebugMode(context);
    }

    public static boolean isDebugEnv(Context context) {
        return isDebugMode(context);
    }

    public static boolean isDebug(Context context) {
        return isDebugMode(context);
    }

    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A development setting: the meta-data value of that name in the manifest, or null. */
    public static String getEnvValue(String key, Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
