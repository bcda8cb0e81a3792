/*
 * Sends each log call to the host's logger when SigninManager holds a config that returns one, and
 * otherwise to android.util.Log with the same tag and level. The logger is looked up again on
 * every call, so one set after start-up takes effect at once.
 */
package com.ss.lark.signinsdk.base;

import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.SigninManager;

/**
 * The SDK's log: goes to the host's logger (ISigninConfig.getLogger), or to android.util.Log
 * before the SDK is initialised.
 */
public class Log {

    public static void d(String tag, String msg) {
        ILog log = logger();
        if (log != null) {
            log.d(tag, msg);
        } else {
            // String.valueOf turns a null msg into the text "null" before android.util.Log sees
            // it.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        ILog log = logger();
        if (log != null) {
            log.i(tag, msg);
        } else {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        ILog log = logger();
        if (log != null) {
            log.w(tag, msg);
        } else {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        ILog log = logger();
        if (log != null) {
            log.e(tag, msg);
        } else {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILog log = logger();
        if (log != null) {
            log.e(tag, msg, tr);
        } else {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * Null when there is no config yet or the config returns no logger.
     */
    private static ILog logger() {
        ISigninConfig config = SigninManager.getInstance().getSignInConfig();
        return config == null ? null : config.getLogger();
    }
}
