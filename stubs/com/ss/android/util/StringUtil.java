// Stands in for the maker's shared utility library's StringUtil: text checks.
package com.ss.android.util;

public class StringUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
