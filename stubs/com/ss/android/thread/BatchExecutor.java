// Stands in for the maker's thread library (com.ss.android.thread): collects items and hands them to
// the callback together, one delay after the first item of a batch arrived (or at once on flush).
package com.ss.android.thread;

import java.util.ArrayList;
import java.util.List;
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

    public BatchExecutor(long delayMillis, ScheduledExecutorService scheduler) {
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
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
        pending.add(item);
        if (scheduled == null) {
            scheduled = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    flush();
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
     * Drops what is pending and stops the scheduler.
     */
    public synchronized void shutdown() {
        if (scheduled != null) {
            scheduled.cancel(false);
            scheduled = null;
        }
        pending.clear();
        scheduler.shutdown();
    }
}
