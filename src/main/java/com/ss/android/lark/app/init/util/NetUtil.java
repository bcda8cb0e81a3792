/*
 * Holds normalizeUrl, which returns its input unchanged and ignores preferHttps.
 */
package com.ss.android.lark.app.init.util;

public class NetUtil {

    public static String normalizeUrl(String input, boolean preferHttps) {
        return input;
    }
}
