package com.ss.android.lark.log;

import android.content.Context;

/**
 * The app's log, written to logcat (SimpleLogger). init keeps the config that the disk log reads
 * (sLogConfig: folder, date format; the version name). The disk and pretty loggers are not in the
 * build: LogHelper needs a logger library's member that the served library lacks.
 */
public class Log {
    private static final String DEFAULT_TAG = "Lark";

    static volatile LogConfig sLogConfig;
    static volatile String displayAppVersionName = "";
    private static volatile ILogger sLogger = new SimpleLogger();
    private static volatile Context sContext;

    public static synchronized void init(LogConfig config) {
        sLogConfig = config;
        sContext = config.context;
        if (config.versionName != null) {
            displayAppVersionName = config.versionName;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        sLogger.logVerbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        sLogger.logVerbose(tag, msg, throwable);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        sLogger.logDebug(tag, msg);
    }

    public static void d(String msg, Throwable throwable) {
        d(DEFAULT_TAG, msg, throwable);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        sLogger.logDebug(tag, msg, throwable);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        sLogger.logInfo(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        sLogger.logInfo(tag, msg, throwable);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.logWarn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        sLogger.logWarn(tag, msg, throwable);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        sLogger.logError(tag, msg, null);
    }

    public static void e(String msg, Throwable throwable) {
        e(DEFAULT_TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        sLogger.logError(tag, msg, throwable);
    }

    /**
     * The flag asks for the error to be reported as well; it is logged like any error.
     */
    public static void e(String msg, Throwable throwable, boolean report) {
        e(DEFAULT_TAG, msg, throwable);
    }
}
