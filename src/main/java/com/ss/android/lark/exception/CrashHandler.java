/*
 * Inserts itself as the process-wide default uncaught-exception handler, chaining to whichever
 * handler was the default when the single instance was created. On a crash it logs, runs the
 * optional callback, and then passes the exception on to that earlier handler.
 */
package com.ss.android.lark.exception;

import com.ss.android.lark.log.Log;

/**
 * The app's handler of uncaught exceptions: the crash callback hears of the crash first, then the
 * handler that was in place before (the system's, which ends the process) takes it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    public interface ICrashCallback {
        void onCrash(Thread thread, Throwable throwable);
    }

    private static volatile CrashHandler sInstance;

    private final Thread.UncaughtExceptionHandler previous;
    private volatile ICrashCallback crashCallback;

    private CrashHandler() {
        // The earlier handler must be read before this one is installed, or the handler would
        // chain to itself.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        // Double-checked locking on the volatile field ensures the constructor, and with it the
        // installation, runs at most once.
        if (sInstance == null) {
            synchronized (CrashHandler.class) {
                if (sInstance == null) {
                    sInstance = new CrashHandler();
                }
            }
        }
        return sInstance;
    }

    public void setCrashCallback(ICrashCallback crashCallback) {
        this.crashCallback = crashCallback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        // The volatile field is read once, so a concurrent setCrashCallback cannot change it
        // between the check and the call.
        ICrashCallback callback = crashCallback;
        if (callback != null) {
            try {
                callback.onCrash(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "crash callback failed", t);
            }
        }
        // With no earlier handler, the exception goes no further.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
