package com.ss.android.lark.calendar.utils;

import android.os.SystemClock;

/**
 * Tells a click that comes too soon after the one before (a double tap on a button that opens a
 * page). Its callers name the check {@code a()}.
 */
public class NonFastClickHelper {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /** True when the last click was less than half a second ago; the click is then ignored. */
    public static synchronized boolean a() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
