/*
 * Builds fixed-size thread pools plus a main-thread executor. The pools' worker threads are daemon
 * threads named bear-<name>-<n>, running at a set Android priority. Every task run by a pool is
 * registered with one shared ThreadMonitor before it starts and removed after it ends.
 */
package com.bytedance.ee.bear.thread;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the docs thread pools. Their runnables are watched by a ThreadMonitor, which logs one that
 * keeps a thread for more than ten seconds.
 */
public class BearExecutorFactory {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static ThreadMonitor sMonitor;

    /**
     * Lazily made and shared by all pools; synchronized so pools starting at the same time still
     * get the same monitor.
     */
    private static synchronized ThreadMonitor monitor() {
        if (sMonitor == null) {
            sMonitor = new ThreadMonitor();
        }
        return sMonitor;
    }

    /**
     * A pool of background threads named after name.
     */
    public ExecutorService newExecutorService(String name) {
        // Always at least two threads: on a 1-core device Math.max(2, 1) gives 2, and on an 8-core
        // device it gives 8.
        return new MonitoredExecutor(name, Math.max(2, CPU_COUNT), Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * A pool whose threads serve work that needs the application context.
     */
    public ExecutorService newContextExecutorService(Context context, String name) {
        // context is not used; only the name suffix differs from newExecutorService.
        return new MonitoredExecutor(name + "-context", Math.max(2, CPU_COUNT), Process.THREAD_PRIORITY_BACKGROUND);
    }

    public ExecutorService createExecutor(Context context, String name) {
        return newContextExecutorService(context, name);
    }

    /**
     * The main thread: the docs screens observe on the default scheduler before they touch views.
     */
    public Executor newDefaultExecutor() {
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        // Each task is posted to the main looper's queue and runs later, never inline, even when
        // execute is called on the main thread.
        return handler::post;
    }

    public Executor newSecondaryExecutor(String name) {
        return new MonitoredExecutor(name + "-secondary", 2, Process.THREAD_PRIORITY_LOWEST);
    }

    static class MonitoredExecutor extends ThreadPoolExecutor {
        private final String name;

        MonitoredExecutor(final String name, int threads, final int priority) {
            // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
            // past threads; extra work waits in the queue.
            super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(final Runnable r) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The priority is set from inside the new thread, because
                            // Process.setThreadPriority applies to the calling thread.
                            Process.setThreadPriority(priority);
                            r.run();
                        }
                    }, "bear-" + name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            this.name = name;
            // With core timeout on, idle threads exit after 30 seconds, so an unused pool holds no
            // threads.
            allowCoreThreadTimeOut(true);
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            ThreadMonitor monitor = monitor();
            monitor.recordRunnable(this, r);
            monitor.checkBlockedOnStart(this, t, r);
            super.beforeExecute(t, r);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            monitor().removeRunnable(this, r);
        }

        @Override
        public String toString() {
            return "BearExecutor{" + name + "}";
        }
    }
}
