/*
 * Holds the numeric app id that the analytics setup passes on.
 */
package com.ss.android.lark.app;

public class AppIdProvider {
    public static final Integer appId = 1664;
}
