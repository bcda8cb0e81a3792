package com.ss.android.lark.log;

/**
 * The app's log: each line goes to android.util.Log under its tag.
 */
public class Log {

    private static final String DEFAULT_TAG = "Lark";

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(DEFAULT_TAG, String.valueOf(msg), tr);
    }

    /**
     * The first string is the tag, or the message when logged under the default tag; the flag asks
     * for the error to be reported as well as logged.
     */
    public static void e(String tagOrMsg, Throwable tr, boolean report) {
        android.util.Log.e(tagOrMsg, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String tag, String msg, Throwable tr, boolean report) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
