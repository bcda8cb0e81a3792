package com.ss.android.callback;

import android.os.Handler;

/**
 * Runs callbacks on the thread of its handler (UICallbackExecutor: the main thread).
 */
public class CallbackExecutor {
    private final Handler handler;

    public CallbackExecutor(Handler handler) {
        this.handler = handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return handler;
    }
}
