// Stands in for the maker's shared OS version helper (com.ss.android.util): c() is Android 6 (M)
// or later, d() and isAtLeastO()/isOreoOrAbove() Android 8 (O) or later.
package com.ss.android.util;

import android.os.Build;

public class OsVersionUtils {

    public static boolean c() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean d() {
        return isAtLeastO();
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isOreoOrAbove() {
        return isAtLeastO();
    }
}
