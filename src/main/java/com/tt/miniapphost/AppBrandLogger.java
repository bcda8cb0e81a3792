package com.tt.miniapphost;

import android.util.Log;

/**
 * The mini app runtime's log. Messages go to the logger the host hands in at init
 * (IAppbrandInitializer.createLogger()); before that, or for debug lines, to android Log. The
 * message parts are joined with spaces; a Throwable as the last part is passed on as the cause.
 */
public class AppBrandLogger {

    private static ILogger sLogger;

    public interface ILogger {
        void logI(String tag, String info);

        void LogE(String tag, String info);

        void LogE(String tag, String info, Throwable tr);

        boolean isDebug();
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    /** Whether debug lines are wanted: the host's logger says so; without one, no. */
    public static boolean debug() {
        return sLogger != null && sLogger.isDebug();
    }

    public static void d(String tag, Object... msgs) {
        if (debug()) {
            Log.d(tag, join(msgs));
        }
    }

    public static void i(String tag, Object... msgs) {
        String msg = join(msgs);
        if (sLogger != null) {
            sLogger.logI(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, Object... msgs) {
        String msg = join(msgs);
        if (sLogger != null) {
            sLogger.logI(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, Object... msgs) {
        Throwable tr = null;
        if (msgs != null && msgs.length > 0 && msgs[msgs.length - 1] instanceof Throwable) {
            tr = (Throwable) msgs[msgs.length - 1];
            Object[] rest = new Object[msgs.length - 1];
            System.arraycopy(msgs, 0, rest, 0, rest.length);
            msgs = rest;
        }
        String msg = join(msgs);
        if (sLogger != null) {
            if (tr != null) {
                sLogger.LogE(tag, msg, tr);
            } else {
                sLogger.LogE(tag, msg);
            }
        } else {
            Log.e(tag, msg, tr);
        }
    }

    private static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(msgs[i]);
        }
        return builder.toString();
    }
}
