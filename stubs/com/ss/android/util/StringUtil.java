// Stands in for com.ss.android.util.StringUtil of the maker's shared utility library (not served):
// string comparisons with the members the app calls.
package com.ss.android.util;

import android.text.TextUtils;

public class StringUtil {

    /** Whether the two differ; null and null are equal. */
    public static boolean notEquals(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
