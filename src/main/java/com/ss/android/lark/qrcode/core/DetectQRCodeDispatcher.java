/*
 * Runs QR decode tasks on one shared static thread pool, and can drop tasks that are still waiting
 * in its queue. The queue holds 128 tasks. When it is full and all maxPoolSize threads are busy,
 * DiscardOldestPolicy drops the oldest waiting task to admit the new one, so older waiting work
 * gives way to newer.
 */
package com.ss.android.lark.qrcode.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DetectQRCodeDispatcher {
    private final static int corePoolSize = Runtime.getRuntime().availableProcessors() - 1;
    private final static int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2;
    private final static int keepAliveTime = 10;
    private final static TimeUnit timeUnit = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
            keepAliveTime, timeUnit, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    private DetectQRCodeDispatcher() {
    }

    public static void submitTask(FutureTask futureTask) {
        executor.submit(futureTask);
    }

    /**
     * Draining the queue cancels only tasks that have not started; tasks already running finish
     * normally.
     */
    public static void clearPendingTasks() {
        if (workQueue.isEmpty()) {
            return;
        }
        Runnable runnable;
        while((runnable = workQueue.poll()) != null) {
            executor.remove(runnable);
        }
    }
}
