package com.tt.miniapp.util;

/**
 * String helpers of the runtime.
 */
public class StringUtil {
    public static String empty() {
        return "";
    }
}
