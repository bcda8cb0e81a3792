/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its application flags, and
 * returns false if the lookup throws.
 */
package com.bytedance.ee.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugChecker {
    public static boolean isDebuggable(Context context){
        try {
            return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
        }

        return false;
    }
}
