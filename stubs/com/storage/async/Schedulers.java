// Stands in for the mini app runtime's async storage library (com.storage.async): the shared schedulers.
package com.storage.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static final ExecutorService SHORT_IO = Executors.newFixedThreadPool(2);
    private static final ExecutorService LONG_IO = Executors.newCachedThreadPool();

    private static final Scheduler SHORT = new Scheduler() {
        @Override
        public void execute(Runnable runnable) {
            SHORT_IO.execute(runnable);
        }
    };
    private static final Scheduler LONG = new Scheduler() {
        @Override
        public void execute(Runnable runnable) {
            LONG_IO.execute(runnable);
        }
    };
    private static Scheduler sUi;

    private Schedulers() {
    }

    public static Scheduler shortIO() {
        return SHORT;
    }

    public static Scheduler longIO() {
        return LONG;
    }

    /** The main thread: runs at once when already on it, else posts to it. */
    public static synchronized Scheduler ui() {
        if (sUi == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sUi = new Scheduler() {
                @Override
                public void execute(Runnable runnable) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        handler.post(runnable);
                    }
                }
            };
        }
        return sUi;
    }
}
