// Stands in for the maker's thread library (com.ss.android.thread): collects items and hands them to
// the callback together, one delay after the first item of a batch arrived (or at once on flush).
package com.ss.android.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BatchExecutor<T> {

    /**
     * Gets each batch, in the order the items were added.
     */
    public interface BatchCallback<T> {
        void onBatch(List<T> items);
    }

    private final ScheduledExecutorService scheduler;
    private volatile long delayMillis;
    private volatile BatchCallback<T> callback;
    private final List<T> pending = new ArrayList<>();
    private ScheduledFuture<?> scheduled;
    private boolean shut;

    private static ScheduledExecutorService sharedTimer;
    /** Where the batch is handed over when the owner gives a plain executor; else the scheduler's thread. */
    private Executor runner;

    public BatchExecutor(long delayMillis, ScheduledExecutorService scheduler) {
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
    }

    /** Times the delay on one shared timer thread and hands each batch over on the given executor. */
    public BatchExecutor(long delayMillis, Executor executor) {
        this(delayMillis, sharedTimer());
        this.runner = executor;
    }

    private static synchronized ScheduledExecutorService sharedTimer() {
        if (sharedTimer == null) {
            sharedTimer = Executors.newSingleThreadScheduledExecutor();
        }
        return sharedTimer;
    }

    public void setCallback(BatchCallback<T> callback) {
        this.callback = callback;
    }

    public void setBatchCallback(BatchCallback<T> callback) {
        setCallback(callback);
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public synchronized void add(T item) {
        if (shut) {
            return;
        }
        pending.add(item);
        if (scheduled == null) {
            scheduled = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    if (runner != null) {
                        runner.execute(BatchExecutor.this::flush);
                    } else {
                        flush();
                    }
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    public void submit(T item) {
        add(item);
    }

    /**
     * Hands what is pending to the callback now.
     */
    public void flush() {
        List<T> batch;
        synchronized (this) {
            if (scheduled != null) {
                scheduled.cancel(false);
                scheduled = null;
            }
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        BatchCallback<T> current = callback;
        if (current != null) {
            current.onBatch(batch);
        }
    }

    /**
     * Drops what is pending and takes no more. The scheduler is the owner's (often the app's shared
     * one) or the shared timer, so it keeps running for the others.
     */
    public synchronized void shutdown() {
        if (scheduled != null) {
            scheduled.cancel(false);
            scheduled = null;
        }
        pending.clear();
        shut = true;
    }
}
