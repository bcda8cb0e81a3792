package com.tt.miniapphost;

import com.storage.async.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The runtime's thread for work nobody waits on (preloading), kept apart from TmaScheduler so it
 * never holds up an open.
 */
public class TmaBackgroundScheduler implements Scheduler {
    private static final TmaBackgroundScheduler INST = new TmaBackgroundScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TmaBackgroundScheduler getInst() {
        return INST;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
