/*
 * Wraps the executors from BearExecutors in RxJava ExecutorScheduler instances, each built on
 * first request and cached in a static field, and gives shortcuts to RxJava's own io and Android
 * main-thread schedulers. init must run before the context scheduler is first built, because it
 * stores the application context that BearExecutors needs for its context executor.
 */
package com.bytedance.ee.bear.thread;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

/**
 * An helper class for scheduler bean.
 */
public class BearSchedulers {

    /**
     * Shared by getLegacyContextScheduler and getContextScheduler, so whichever runs first creates
     * the single instance that both return.
     */
    private static ExecutorScheduler contextScheduler;
    private static ExecutorScheduler defaultScheduler;
    private static ExecutorScheduler secondaryScheduler;
    private static ExecutorScheduler executorServiceScheduler;

    public static void init(Context context) {
        // Only forwards the context; the application context is kept in BearExecutors.
        BearExecutors.init(context);
    }


    /**
     * Use {@link #getContextScheduler()} instead.
     *
     * @return The same scheduler as {@link #getContextScheduler()}.
     */
    @Deprecated
    public static Scheduler getLegacyContextScheduler() {
        if (contextScheduler == null) {
            // The false flag builds a non-interruptible scheduler, so disposing a running task
            // does not interrupt its thread.
            contextScheduler = new ExecutorScheduler(BearExecutors.getContextExecutorService(), false);
        }
        return contextScheduler;
    }

    /**
     * @return A scheduler backed by {@link BearExecutors#getContextExecutorService()}.
     */
    public static Scheduler getContextScheduler() {
        if (contextScheduler == null) {
            contextScheduler = new ExecutorScheduler(BearExecutors.getContextExecutorService(), false);
        }
        return contextScheduler;
    }

    /**
     * @return A scheduler backed by {@link BearExecutors#getSecondaryExecutor()}.
     */
    public static Scheduler getSecondaryScheduler() {
        if (secondaryScheduler == null) {
            secondaryScheduler = new ExecutorScheduler(BearExecutors.getSecondaryExecutor(), false);
        }
        return secondaryScheduler;
    }

    public static Scheduler getExecutorServiceScheduler() {
        if (executorServiceScheduler == null) {
            executorServiceScheduler = new ExecutorScheduler(BearExecutors.getExecutorService(), false);
        }
        return executorServiceScheduler;
    }

    public static Scheduler getDefaultScheduler() {
        if (defaultScheduler == null) {
            defaultScheduler = new ExecutorScheduler(BearExecutors.getDefaultExecutor(), false);
        }
        return defaultScheduler;
    }

    public static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler main() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
