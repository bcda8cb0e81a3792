/*
 * Shows a short toast on the main thread: it runs at once when the caller is already on the main
 * looper and is posted to a main-looper handler otherwise, and a null context shows nothing.
 */
package com.tt.miniapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public class ToastUtil {
    public static void showShortToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
