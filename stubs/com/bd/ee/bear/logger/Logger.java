// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// a(): remove all adapters; a(adapter): add one; a(priority, tag, msg, throwable): log; a(tag): a printer
// with that tag.
package com.bd.ee.bear.logger;

public final class Logger {
    private Logger() {
    }

    public static void a() {
        com.orhanobut.logger.Logger.clearLogAdapters();
    }

    public static void a(com.orhanobut.logger.LogAdapter adapter) {
        com.orhanobut.logger.Logger.addLogAdapter(adapter);
    }

    public static void a(int priority, String tag, String message, Throwable throwable) {
        com.orhanobut.logger.Logger.log(priority, tag, message, throwable);
    }

    public static Printer a(String tag) {
        return new Printer(com.orhanobut.logger.Logger.t(tag));
    }
}
