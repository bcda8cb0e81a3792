package com.ss.lark.signinsdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the work now when on the main thread, else posts it there. */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
