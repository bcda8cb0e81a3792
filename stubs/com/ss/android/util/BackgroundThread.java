// Stands in for the maker's shared utility library (com.ss.android.util): one shared background thread for
// short jobs, run in the order posted.
package com.ss.android.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread {
    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("BackgroundThread");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }
}
