/*
 * Runs Runnables on the Android main thread through a Handler bound to the main Looper, either
 * right away or after a delay in milliseconds.
 */
package com.ss.android.vc.core;

import android.os.Handler;
import android.os.Looper;

public class UIThreadDispatcher {
    private Handler mHandler;

    public UIThreadDispatcher() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void process(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void processDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Drops every pending post from this instance's handler.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
