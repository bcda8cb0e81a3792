/*
 * Static URL check that answers false for every URL, including null.
 */
package com.ss.android.lark.littleapp;

public class UrlOpenHelper {

    public static boolean canOpenUrl(String url) {
        return false;
    }
}
