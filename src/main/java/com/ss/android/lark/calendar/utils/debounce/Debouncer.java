package com.ss.android.lark.calendar.utils.debounce;

import android.os.SystemClock;

/**
 * The shared gate of the debouncing listeners: one action passes, then none for a short while.
 */
final class Debouncer {

    static final long INTERVAL_MILLIS = 500;

    private static long lastActionTime = -INTERVAL_MILLIS;

    private Debouncer() {
    }

    static synchronized boolean tryPass() {
        long now = SystemClock.uptimeMillis();
        // A clock that restarted (a new test's) counts no earlier action.
        if (now >= lastActionTime && now - lastActionTime < INTERVAL_MILLIS) {
            return false;
        }
        lastActionTime = now;
        return true;
    }
}
