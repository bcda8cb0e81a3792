package com.ss.android.lark.calendar.utils;

import android.os.SystemClock;

/**
 * Runs an action, but not again while a second has not passed since it last ran (a double tap on
 * save must not save twice).
 */
public class IgnoreFastActionWrapper {

    private static final long MIN_INTERVAL_MS = 1000;

    private final Runnable action;
    private long lastInvokeTime;

    public IgnoreFastActionWrapper(Runnable action) {
        this.action = action;
    }

    public void invoke() {
        long now = SystemClock.elapsedRealtime();
        if (lastInvokeTime != 0 && now - lastInvokeTime < MIN_INTERVAL_MS) {
            return;
        }
        lastInvokeTime = now;
        action.run();
    }
}
