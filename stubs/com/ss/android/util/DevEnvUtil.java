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
}
