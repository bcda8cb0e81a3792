/*
 * Logs to logcat under one tag, prefixing each message with its module number. Debug, info and
 * warn lines are filtered against a shared level, while error lines always go out. The log folder
 * is kept here for other code to read back.
 */
package com.ss.video.rtc.engine.utils;

import android.util.Log;

import com.ss.video.rtc.engine.RtcEngine;

/**
 * The engine's log: each line carries the module mask it comes from. Lines under the level set by
 * the app are dropped; the log folder and the device id are kept for the log upload.
 */
public final class LogUtil {
    private static final String TAG = "ByteRtcEngine";
    /**
     * Volatile so that a level set on one thread is seen by the threads that log; it stays INFO
     * until the app sets one.
     */
    private static volatile RtcEngine.RtcLogLevel level = RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_INFO;
    private static volatile String logDir;
    private static volatile String deviceId;

    private LogUtil() {
    }

    public static void setLogLevel(RtcEngine.RtcLogLevel logLevel) {
        // Null is ignored and the previous level stays.
        if (logLevel != null) {
            level = logLevel;
        }
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * Null until setLogDir is called.
     */
    public static String getLogDir() {
        return logDir;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    private static boolean enabled(RtcEngine.RtcLogLevel lineLevel) {
        // Relies on RtcLogLevel being declared from most to least verbose: with the level at
        // WARNING, info lines are dropped and warn lines are kept.
        return lineLevel.ordinal() >= level.ordinal();
    }

    private static String line(int module, String message) {
        // Module 3 with "started" becomes "[3] started".
        return "[" + module + "] " + message;
    }

    public static void debug(int module, String message) {
        if (enabled(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_DEBUG)) {
            Log.d(TAG, line(module, message));
        }
    }

    public static void info(int module, String message) {
        if (enabled(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_INFO)) {
            Log.i(TAG, line(module, message));
        }
    }

    public static void info(int module, String message, Throwable e) {
        if (enabled(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_INFO)) {
            Log.i(TAG, line(module, message), e);
        }
    }

    public static void warn(int module, String message) {
        if (enabled(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_WARNING)) {
            Log.w(TAG, line(module, message));
        }
    }

    public static void warn(int module, String message, Throwable e) {
        if (enabled(RtcEngine.RtcLogLevel.RTC_LOG_LEVEL_WARNING)) {
            Log.w(TAG, line(module, message), e);
        }
    }

    /**
     * No level check is made here or in the two methods below.
     */
    public static void error(int module, String message) {
        Log.e(TAG, line(module, message));
    }

    public static void error(int module, String message, Throwable e) {
        Log.e(TAG, line(module, message), e);
    }

    public static void logThrowable(int module, String message, Throwable e) {
        Log.e(TAG, line(module, message), e);
    }
}
