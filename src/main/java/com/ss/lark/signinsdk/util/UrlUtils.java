package com.ss.lark.signinsdk.util;

import android.text.TextUtils;

/**
 * URL checks of the sign-in web pages.
 */
public class UrlUtils {

    /**
     * Whether the URL names its scheme ("https://...", "file://..."); a bare host does not.
     */
    public static boolean isValidSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int index = url.indexOf("://");
        if (index <= 0) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            char c = url.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                return false;
            }
        }
        return true;
    }
}
