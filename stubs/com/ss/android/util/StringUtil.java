// Stands in for the maker's shared utility library's StringUtil: text checks and comparisons.
package com.ss.android.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Whether the two differ; null and null are equal. */
    public static boolean notEquals(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
