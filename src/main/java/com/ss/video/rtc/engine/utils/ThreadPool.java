package com.ss.video.rtc.engine.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The engine's threads: one ordered queue for the engine's own work (execute), one for the media
 * engine's set-up that engine work waits on (submit), one for the callbacks to the app (post), one each for users, statistics and reports, a pool for slow work
 * in the background, a timer, and the main thread.
 */
public final class ThreadPool {
    private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(named("rtc-engine"));
    private static final ExecutorService MEDIA = Executors.newSingleThreadExecutor(named("rtc-media"));
    private static final ExecutorService CALLBACK = Executors.newSingleThreadExecutor(named("rtc-callback"));
    private static final ExecutorService USER = Executors.newSingleThreadExecutor(named("rtc-user"));
    private static final ExecutorService STATS = Executors.newSingleThreadExecutor(named("rtc-stats"));
    private static final ExecutorService REPORT = Executors.newSingleThreadExecutor(named("rtc-report"));
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(named("rtc-background"));
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(named("rtc-timer"));
    private static Handler mainHandler;

    private ThreadPool() {
    }

    private static java.util.concurrent.ThreadFactory named(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static void execute(Runnable task) {
        ENGINE.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return MEDIA.submit(task);
    }

    public static void post(Runnable task) {
        CALLBACK.execute(task);
    }

    public static void postUser(Runnable task) {
        USER.execute(task);
    }

    public static void postStats(Runnable task) {
        STATS.execute(task);
    }

    public static void postReport(Runnable task) {
        REPORT.execute(task);
    }

    public static void executeInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** The task runs on the engine's queue once the delay has passed. */
    public static void schedule(Runnable task, long delay, TimeUnit unit) {
        TIMER.schedule(() -> ENGINE.execute(task), delay, unit);
    }

    public static synchronized void runOnUiThread(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
