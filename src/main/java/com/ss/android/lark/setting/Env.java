/*
 * Holds the app id as a public boxed Integer constant.
 */
package com.ss.android.lark.setting;

public class Env {
    public static final Integer appId = 1664;
}
