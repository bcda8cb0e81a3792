package com.bytedance.ee.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to the main looper.
 */
public class UICallbackExecutor {
    private static final CallbackExecutor executor = new CallbackExecutor(new Handler(Looper.getMainLooper()));

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    /**
     * Always posts to the main looper, so the work runs after the current main-thread work.
     */
    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
