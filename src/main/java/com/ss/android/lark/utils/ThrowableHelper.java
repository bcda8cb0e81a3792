package com.ss.android.lark.utils;

import com.ss.android.lark.log.Log;

/**
 * Reports errors that reach the end of an Rx chain, and makes a throwable for an error that was
 * logged without one.
 */
public class ThrowableHelper {

    private static final String TAG = "ThrowableHelper";

    /**
     * Logs the error with its stack; a RuntimeException is marked as a fault of the code rather
     * than of the data.
     */
    public static void handleRxJavaRuntimeException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String kind = throwable instanceof RuntimeException ? "rxjava runtime exception" : "rxjava error";
        Log.e(TAG, kind + ": " + throwable.getMessage(), throwable);
    }

    /**
     * A throwable carrying the tag and message, its stack starting at the caller.
     */
    public static Throwable generateNoCauseThrowable(String tag, String msg) {
        Throwable throwable = new Throwable(tag + ": " + msg);
        StackTraceElement[] stack = throwable.getStackTrace();
        if (stack.length > 1) {
            StackTraceElement[] callers = new StackTraceElement[stack.length - 1];
            System.arraycopy(stack, 1, callers, 0, callers.length);
            throwable.setStackTrace(callers);
        }
        return throwable;
    }
}
