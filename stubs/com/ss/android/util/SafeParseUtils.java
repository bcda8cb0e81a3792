// Stands in for the maker's shared number-parsing helper (com.ss.android.util): parses without
// throwing.
package com.ss.android.util;

public class SafeParseUtils {
    /**
     * The number in text, or fallback when text is null or not a number.
     */
    public static long parseLong(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The number in text, or 0.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /** The number in text, or 0 when text is null or not a number. */
    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }
}
