/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each line to every added adapter: a(adapter) adds one, a() removes all, a(tag) gives a
 * Printer, a(priority, tag, message, throwable) logs.
 */
public final class Logger {
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void a(LogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static void a() {
        ADAPTERS.clear();
    }

    public static Printer a(String tag) {
        return new Printer(tag);
    }

    public static void a(int priority, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + " : " + android.util.Log.getStackTraceString(throwable);
        }
        for (LogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
