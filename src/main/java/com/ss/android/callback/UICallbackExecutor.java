/*
 * Runs callback work through one lazily created CallbackExecutor built on a Handler for the main
 * looper. post runs the task at once when the caller is already on the main thread and otherwise
 * hands it to the executor; postToExecutor and postDelayed always hand it over.
 */
package com.ss.android.callback;

import android.os.Handler;
import android.os.Looper;

public class UICallbackExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CallbackExecutor executor;

    public static void post(Runnable runnable) {
        ensureExecutor();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            executor.post(runnable);
        }
    }

    public static void postToExecutor(Runnable runnable) {
        ensureExecutor();
        executor.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ensureExecutor();
        executor.postDelayed(runnable, delayMillis);
    }

    private static void ensureExecutor() {
        if (executor == null) {
            synchronized (CallbackExecutor.class) {
                if (executor == null) {
                    executor = new CallbackExecutor(mainHandler);
                }
            }
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        // Every post method creates the executor first, so while it is null nothing has been
        // posted here to remove.
        if (runnable == null || executor == null) {
            return;
        }

        Handler handler = executor.getHandler();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
