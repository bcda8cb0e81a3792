package com.ss.android.lark.calendar.utils;

import android.text.TextUtils;

/**
 * String checks of the calendar.
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Whether the two differ; null and null are equal. */
    public static boolean notEquals(String a, String b) {
        return !TextUtils.equals(a, b);
    }
}
