package com.bytedance.ee.bear.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Tracks running runnables and logs the longest-running one once it passes 10 seconds.
 */
public class ThreadMonitor {
    public static String logTag = "ThreadMonitor";
    private final Map<Integer, RunnableInfo> runnableInfos;
    private Handler handler;

    /**
     * The map is only read or written inside tasks posted to this one background thread, so those
     * accesses never overlap.
     */
    ThreadMonitor() {
        HandlerThread handlerThread = new HandlerThread("thread_monitor", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        runnableInfos = new HashMap<>();
    }

    /**
     * Queues a scan of every recorded runnable on the monitor thread.
     */
    void checkBlockedOnStart(final Executor executor, final Thread thread, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkBlockedThreads();
            }
        });
    }

    void recordRunnable(final Executor executor, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RunnableInfo runnableInfo = new RunnableInfo();
                // The start time is stamped when the monitor thread runs this task, so it can lag
                // the actual start.
                runnableInfo.startTime = SystemClock.elapsedRealtime();
                // By class and hash: a task's own toString may name the future that holds it (a
                // FutureTask of an Rx task prints its task, which prints its future: no end).
                runnableInfo.runnableName = runnable.getClass().getName() + "@" + Integer.toHexString(runnable.hashCode());
                runnableInfo.executorName = executor.toString();
                // Tracking stops at 500 entries until removals free room. Entries are keyed by
                // hashCode, so runnables with equal hashes replace each other.
                if (runnableInfos.size() < 500) {
                    runnableInfos.put(runnable.hashCode(), runnableInfo);
                }
            }
        });
    }

    void removeRunnable(final Executor executor, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnableInfos.remove(r.hashCode());
            }
        });
    }

    private void checkBlockedThreads() {

        long maxRunTime = 0;
        RunnableInfo maxRunnableInfo = null;
        Iterator<Map.Entry<Integer, RunnableInfo>> i = runnableInfos.entrySet().iterator();
        long now = SystemClock.elapsedRealtime();
        while (i.hasNext()) {
            Map.Entry<Integer, RunnableInfo> entry = i.next();
            RunnableInfo entryValue = entry.getValue();
            // For example, an entry started at 5000 and checked at 17000 gives 12000ms, which
            // exceeds the 10000ms threshold and gets logged.
            long interval = now - entryValue.startTime;
            if (interval > maxRunTime) {
                maxRunTime = interval;
                maxRunnableInfo = entryValue;
            }
        }
        // Only the single longest-running entry is logged, and only above 10000ms.
        if (maxRunTime > 10000) {
            Log.logInfo(logTag, "It seems one runnable is blocked, it runs " + maxRunTime + "ms! " + maxRunnableInfo);
        }
    }

    static class RunnableInfo {
        public long startTime;
        public String runnableName;
        public String executorName;

        private RunnableInfo() {
        }

        @Override
        public String toString() {
            return "[ Runable Info : " + runnableName + " ,start time = " + startTime + ", executor = " + executorName + " ]";
        }
    }
}
