// Stands in for the maker's shared thread library (com.ss.android.thread): the app's thread pools. getDefault
// and getInstance give the same pools; the background handler runs on one shared HandlerThread.
package com.ss.android.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreThreadPool {
    private static final int CPUS = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final CoreThreadPool INSTANCE = new CoreThreadPool();

    private static HandlerThread sBackgroundThread;
    private static Handler sBackgroundHandler;
    private static Handler sMainHandler;

    private final ExecutorService executor = Executors.newFixedThreadPool(CPUS, factory("core"));
    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool(factory("cached"));
    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2, factory("background"));
    private final ExecutorService computeExecutor = Executors.newFixedThreadPool(CPUS, factory("compute"));
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(factory("serial"));
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(2, factory("scheduled"));
    private final Executor mainThreadExecutor = command -> getMainHandler().post(command);

    public static CoreThreadPool getDefault() {
        return INSTANCE;
    }

    public static CoreThreadPool getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** the same as getExecutor */
    public ExecutorService getExecutorService() {
        return executor;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getComputeExecutor() {
        return computeExecutor;
    }

    public ExecutorService getIOExecutor() {
        return cachedThreadPool;
    }

    public ExecutorService getTaskExecutor() {
        return executor;
    }

    public ExecutorService getWorkerExecutor() {
        return executor;
    }

    public ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    public ExecutorService getSerialThreadPool() {
        return serialExecutor;
    }

    /** Runs each task on the main thread. */
    public java.util.concurrent.Executor getUIExecutor() {
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        return handler::post;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public static synchronized HandlerThread getBackgroundThread() {
        if (sBackgroundThread == null) {
            sBackgroundThread = new HandlerThread("CoreThreadPool-background", Process.THREAD_PRIORITY_BACKGROUND);
            sBackgroundThread.start();
        }
        return sBackgroundThread;
    }

    public static synchronized Handler getBackgroundHandler() {
        if (sBackgroundHandler == null) {
            sBackgroundHandler = new Handler(getBackgroundThread().getLooper());
        }
        return sBackgroundHandler;
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "CoreThreadPool-" + name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }
}
