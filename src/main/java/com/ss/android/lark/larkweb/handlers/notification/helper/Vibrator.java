package com.ss.android.lark.larkweb.handlers.notification.helper;

import android.content.Context;

/**
 * Vibrates the device for a page: false when the device has no vibrator or the duration is not
 * positive.
 */
public class Vibrator {
    private final android.os.Vibrator vibrator;

    public Vibrator(Context context) {
        vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean vibrate(long duration) {
        if (vibrator == null || !vibrator.hasVibrator() || duration <= 0) {
            return false;
        }
        vibrator.vibrate(duration);
        return true;
    }
}
