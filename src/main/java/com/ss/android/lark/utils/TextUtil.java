package com.ss.android.lark.utils;

/**
 * Text checks.
 */
public class TextUtil {

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }
}
