/*
 * Turns the screen on by taking a bright-screen wake lock that also forces the device to wake, and
 * reports whether the screen is on.
 */
package com.ss.android.vc.utils;

import android.content.Context;
import android.os.PowerManager;

public class WakeUpUtils {

    public static void wakeUp(Context context) {
        int mask = PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    mask,
                    "meeting://vc");
            // The 30000 ms timeout releases the lock by itself after 30 seconds, so no caller has
            // to release it.
            wakeLock.acquire(30000);
        }
    }


    public static boolean isScreenOn(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            return mPowerManager.isScreenOn();
        }
        // With no PowerManager available, the screen is assumed to be on.
        return true;
    }
}
