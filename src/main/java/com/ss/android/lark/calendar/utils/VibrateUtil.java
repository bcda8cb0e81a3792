package com.ss.android.lark.calendar.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration, e.g. when a drag of an event starts.
 */
public class VibrateUtil {

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
