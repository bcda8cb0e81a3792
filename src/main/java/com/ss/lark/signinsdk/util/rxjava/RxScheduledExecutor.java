package com.ss.lark.signinsdk.util.rxjava;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs the SDK's work on the host's IO pool (SignInSdkRxExecutors) and posts to the main thread.
 */
public class RxScheduledExecutor {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void justInIO(Runnable runnable) {
        if (SignInSdkRxExecutors.io() != null) {
            SignInSdkRxExecutors.io().scheduleDirect(runnable);
        } else {
            Schedulers.io().scheduleDirect(runnable);
        }
    }

    /**
     * Runs at once on the main thread, else posts there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
