package com.bytedance.ee.larkbrand.utils;

import android.os.SystemClock;

/**
 * Drops a second open that follows the first too closely (a double tap).
 */
public class DoubleCheckUtils {
    private static final long INTERVAL = 500;
    private static long sLastClick = -INTERVAL;

    public static synchronized boolean isRepeatedClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = now - sLastClick < INTERVAL;
        sLastClick = now;
        return repeated;
    }
}
