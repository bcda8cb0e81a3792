package com.bytedance.ee.util;

import android.os.Handler;

/**
 * Executes tasks on the thread of the given handler.
 */

public class CallbackExecutor {

    private Handler handler;

    public CallbackExecutor(Handler handler) {
        this.handler = handler;
    }

    /**
     * Always queues the task on the handler's looper, even when called from that thread.
     */
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
