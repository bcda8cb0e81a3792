/*
 * Forwards error logs to Crashlytics as exceptions, but only when the logger marks the error as
 * one that may be uploaded.
 */
package com.ss.android.lark.app;

import com.crashlytics.android.Crashlytics;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.ThrowableHelper;

public class FabricErrorLogHook implements Log.ErrorLoggerHook {
    private static void logToCrashlytics(String tag, String msg, Throwable tr) {
        // Errors logged without a throwable get a generated one built from tag and message, so
        // message-only errors still reach Crashlytics.
        if (tr == null) {
            tr = ThrowableHelper.generateNoCauseThrowable(tag, msg);
        }
        Crashlytics.logException(tr);
    }

    @Override
    public void onErrorLogged(String tag, String msg, Throwable tr, boolean canUpdate) {
        if (canUpdate) {
            logToCrashlytics(tag, msg, tr);
        }
    }
}
