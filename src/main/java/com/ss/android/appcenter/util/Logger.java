package com.ss.android.appcenter.util;

/**
 * The app centre's log: what it logs goes to the logger the host sets (AppCenter.setLogger), and to
 * nowhere before one is set.
 */
public class Logger {

    public interface ILogger {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);
    }

    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.warn(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg);
        }
    }
}
