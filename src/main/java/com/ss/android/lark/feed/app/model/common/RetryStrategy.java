package com.ss.android.lark.feed.app.model.common;

import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.thread.CoreThreadPool;

import java.util.concurrent.TimeUnit;

/**
 * Retries a failed network load of the feed by refreshing again, waiting twice as long after each
 * failure in a row: 1, 2, 4 ... seconds, up to the limit the caller gives.
 */
public class RetryStrategy {
    private int delaySeconds = 1;

    /**
     * @param maxDelaySeconds the longest wait between two tries
     */
    public synchronized void retry(int maxDelaySeconds) {
        int delay = Math.min(delaySeconds, maxDelaySeconds);
        delaySeconds = Math.min(delaySeconds * 2, maxDelaySeconds);
        CoreThreadPool.getInstance().getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                FeedDataManager.getInstance().refresh();
            }
        }, delay, TimeUnit.SECONDS);
    }

    /**
     * Called after a load went through: the next failure waits one second again.
     */
    public synchronized void reset() {
        delaySeconds = 1;
    }
}
