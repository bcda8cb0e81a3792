// Stands in for the maker's performance monitor SDK: the one background thread its reports run on.
package com.bytedance.apm.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncEventManager {
    private static final AsyncEventManager INSTANCE = new AsyncEventManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "apm-async-event");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncEventManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
