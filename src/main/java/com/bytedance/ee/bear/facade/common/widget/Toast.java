/*
 * Shows one platform toast at a time. Every public entry point goes through showAt, which cancels
 * the toast still held in the shared static field before creating the next one; hide cancels that
 * toast and forgets it. The bottom variants keep the platform's default position and the others
 * centre the toast. The duration argument is mapped onto the platform's two lengths.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.view.Gravity;

/**
 * The docs toasts: plain, success, failure and warning texts, at the bottom or the centre. Duration
 * 0 is short, 1 long; a larger number is milliseconds (long from 2000 on).
 */
public class Toast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * The last toast shown, read and replaced only under the class lock, so a new toast replaces
     * the old one instead of queueing behind it.
     */
    private static android.widget.Toast current;

    public static void show(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.BOTTOM);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    public static void showSuccess(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    public static void showFailure(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    public static void showSuccessText(Context context, CharSequence text, int duration) {
        showSuccess(context, text, duration);
    }

    public static void showFailureText(Context context, CharSequence text, int duration) {
        showFailure(context, text, duration);
    }

    public static void showWarningText(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    public static void showBottom(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.BOTTOM);
    }

    public static void showCenter(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    public static void showCustom(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.CENTER);
    }

    /**
     * Hides the toast that shows now.
     */
    public static synchronized void hide(int reason) {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    private static synchronized void showAt(Context context, CharSequence text, int duration, int gravity) {
        // A null context or null text shows nothing and leaves the current toast on screen.
        if (context == null || text == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        // For example, 0 or 1500 give the short length and 1 or 3000 give the long one; any other
        // value below 2000 is short.
        int length = duration == LENGTH_LONG || duration >= 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT;
        // The toast is built on the application context, not on the context the caller passed in.
        current = android.widget.Toast.makeText(context.getApplicationContext(), text, length);
        if (gravity == Gravity.CENTER) {
            current.setGravity(Gravity.CENTER, 0, 0);
        }
        current.show();
    }
}
