/*
 * Forwards each editor log call to com.bytedance.ee.log.Log with the tag prefixed by "DocEditor_";
 * for example, "ToolbarHolder" becomes "DocEditor_ToolbarHolder".
 */
package com.bytedance.ee.bear.doceditor.util;

public class Log {

    public static void logThrowable(String tag, String s, Throwable e) {
        com.bytedance.ee.log.Log.logError(prefixTag(tag), s, e);
    }

    public static void logInfo(String tag, String s) {
        com.bytedance.ee.log.Log.logInfo(prefixTag(tag), s);
    }

    public static void logError(String tag, String s) {
        com.bytedance.ee.log.Log.logError(prefixTag(tag), s);
    }

    /**
     * Writes at the underlying info level, so warnings and info lines share one level.
     */
    public static void logWarn(String tag, String s) {
        com.bytedance.ee.log.Log.logInfo(prefixTag(tag), s);
    }

    public static void logDebug(String tag, String s) {
        com.bytedance.ee.log.Log.logDebug(prefixTag(tag), s);
    }

    /**
     * v, i and e are short forms of verbose, info and error, with the same tag prefixing.
     */
    public static void v(String tag, String s) {
        com.bytedance.ee.log.Log.logVerbose(prefixTag(tag), s);
    }

    public static void i(String tag, String s) {
        com.bytedance.ee.log.Log.logInfo(prefixTag(tag), s);
    }

    public static void e(String tag, String s) {
        com.bytedance.ee.log.Log.logError(prefixTag(tag), s);
    }

    public static void e(String tag, String s, Throwable e) {
        com.bytedance.ee.log.Log.logError(prefixTag(tag), s, e);
    }

    private static String prefixTag(String tag) {
        return "DocEditor_" + tag;
    }
}
