package com.bytedance.ee.bridge.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the messages from JS one after another, in the order they came, on one background thread.
 */
class JSDispatcher implements IJSDispatcher {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "js-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void dispatch(Runnable runnable) {
        executor.execute(runnable);
    }
}
