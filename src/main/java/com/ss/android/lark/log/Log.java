package com.ss.android.lark.log;

import android.content.Context;

import com.ss.android.util.ProcessUtil;

/**
 * The app's log. Until init it writes to logcat only (SimpleLogger). init keeps the config (which the
 * disk log reads: folder, date format, version name) and, in a development environment, keeps writing
 * to logcat; otherwise it writes info, warnings and errors to the log files of the config's folder
 * (DiskLogger; the main process through FastLogger). changeLoggerType switches between the two.
 */
public class Log {
    private static final String DEFAULT_TAG = "Lark";

    static volatile LogConfig sLogConfig;
    static volatile String displayAppVersionName = "";
    private static volatile ILogger sLogger = new SimpleLogger();
    private static volatile Context sContext;
    /** The debug screen's switches of the logcat and disk logs. */
    public static volatile boolean isLogcatOn;
    public static volatile boolean isLogDiskOn;

    public static synchronized void init(LogConfig config) {
        sLogConfig = config;
        sContext = config.context;
        if (config.versionName != null) {
            displayAppVersionName = config.versionName;
        }
        LogHelper.level = LogHelper.LogLevel.forNumber(config.level);
        sLogger = config.debuggable ? new SimpleLogger() : createDiskLogger();
    }

    /** Switches between writing to logcat and writing to the log files. */
    public static synchronized void changeLoggerType() {
        if (sLogConfig == null) {
            return;
        }
        sLogger = sLogger instanceof DiskLogger ? new SimpleLogger() : createDiskLogger();
    }

    private static ILogger createDiskLogger() {
        return new DiskLogger(true, ProcessUtil.getProcessSuffix(sContext));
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

    public static void w(String tag, Throwable throwable) {
        sLogger.logWarn(tag, "", throwable);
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

    /** An error with the result of the request that failed, logged after the message. */
    public static void e(String msg, com.ss.android.callback.Entity.ErrorResult result) {
        e(DEFAULT_TAG, result == null ? msg : msg + " " + result, null);
    }

    /**
     * The flag asks for the error to be reported as well; it is logged like any error.
     */
    public static void e(String msg, Throwable throwable, boolean report) {
        e(DEFAULT_TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable, boolean report) {
        e(tag, msg, throwable);
    }
}
