package com.tt.miniapphost;

import com.storage.async.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The runtime's thread for work the user waits on (opening, installing an app): one at a time, in
 * order.
 */
public class TmaScheduler implements Scheduler {
    private static final TmaScheduler INST = new TmaScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TmaScheduler getInst() {
        return INST;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
