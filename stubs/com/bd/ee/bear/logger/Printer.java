/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

/**
 * Logs with a tag: a(Object) debug, b info, c verbose, a(String, Object...) warn, a(Throwable, ...) error.
 */
public class Printer {
    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    public void a(Object object) {
        Logger.a(android.util.Log.DEBUG, tag, String.valueOf(object), null);
    }

    public void b(String message, Object... args) {
        Logger.a(android.util.Log.INFO, tag, format(message, args), null);
    }

    public void c(String message, Object... args) {
        Logger.a(android.util.Log.VERBOSE, tag, format(message, args), null);
    }

    public void a(String message, Object... args) {
        Logger.a(android.util.Log.WARN, tag, format(message, args), null);
    }

    public void a(Throwable throwable, String message, Object... args) {
        Logger.a(android.util.Log.ERROR, tag, format(message, args), throwable);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
