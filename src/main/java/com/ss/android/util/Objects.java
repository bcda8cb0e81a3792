package com.ss.android.util;

/**
 * Null-safe equality, under the names the callers use.
 */
public class Objects {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }
}
