package com.bytedance.ee.bear.list;

import android.os.SystemClock;

public class ClickUtil {
    private static long lastClickTime;

    /**
     * Uses a 500 ms window. The timestamp is static, so every caller in the process shares one
     * window.
     */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    // Returns true and records the click only if at least durationInMillis has passed since the last accepted click.
    public static boolean isFastClick(long durationInMillis) {
        long time = SystemClock.elapsedRealtime();
        // lastClickTime starts at 0, so the first call returns true unless it comes within the
        // window after boot.
        if (time - lastClickTime < durationInMillis) {
            return false;
        } else {
            lastClickTime = time;
            return true;
        }
    }
}
