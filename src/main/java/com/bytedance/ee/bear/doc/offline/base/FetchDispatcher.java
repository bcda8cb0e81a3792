/*
 * Queues fetch requests by priority and hands them one at a time to a listener on a dedicated
 * background thread. enqueue wraps each model and payload in a pooled holder, adds it to a locked
 * priority queue and schedules a poll message. The poll handler then drains the queue while the
 * optional consumer is willing to take work. Each delivered request is reported with the time it
 * waited in the queue, and its holder returns to the pool.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.Pools;

import com.bytedance.ee.log.Log;

import java.util.PriorityQueue;

/**
 *  异步请求队列，控制并发量
 */

public class FetchDispatcher {

    public interface OnRequestFeedListener {
        void onRequestFeed(FetchModel request, Object payload);
    }

    public interface RequestConsumer {

        /**
         * Whether the consumer can take another request now.
         */
        boolean canAcceptRequest();
    }

    private final FetchReport fetchReport;

    private OnRequestFeedListener feedListener;

    private RequestConsumer requestConsumer;

    /**
     * Instances are recycled through requestPool, so their fields are overwritten on reuse rather
     * than newly allocated.
     */
    static class FetchRequest {
        public FetchModel model;
        public Object payload;
        public long enqueueTime;

        public FetchRequest(FetchModel model, Object payload, long enqueueTime) {
            this.model = model;
            this.payload = payload;
            this.enqueueTime = enqueueTime;
        }
    }

    /**
     * acquire returns null when no idle holder exists, which enqueue handles by allocating; at
     * most 20 idle holders are kept.
     */
    private Pools.Pool<FetchRequest> requestPool = new Pools.SynchronizedPool<>(20);

    /**
     * Higher priority polls first: for priorities 5 and 1 the comparator gives 1 - 5 = -4, ranking
     * 5 ahead. Equal priorities have no guaranteed order. The queue's own monitor guards it
     * because enqueue runs on caller threads while polling runs on the handler thread.
     */
    private final PriorityQueue<FetchRequest> requestQueue = new PriorityQueue<>(11, (lhs, rhs)
            -> rhs.model.priority - lhs.model.priority);

    private final Handler pollHandler;


    public FetchDispatcher(FetchReport report, OnRequestFeedListener feedListener, RequestConsumer requestConsumer) {
        this.fetchReport = report;
        this.requestConsumer = requestConsumer;
        this.feedListener = feedListener;
        HandlerThread handlerThread = new HandlerThread("fetch_dispatcher");
        handlerThread.start();
        // Polling, and so every onRequestFeed call, runs on this thread's looper.
        pollHandler = new PollHandler(handlerThread.getLooper());
    }

    public void enqueue(FetchModel model, Object payload) {
        Log.logInfo("FetchDispatcher", "enqueue: offer priority = " + model.priority);

        // elapsedRealtime is monotonic, so the measured wait ignores wall-clock changes.
        long enqueueTime = SystemClock.elapsedRealtime();

        FetchRequest req = requestPool.acquire();
        if (req == null) {
            req = new FetchRequest(model, payload, enqueueTime);
        } else {
            req.model = model;
            req.payload = payload;
            req.enqueueTime = enqueueTime;
        }

        synchronized (requestQueue) {
            requestQueue.offer(req);
        }

        scheduleFeed();
    }

    public void scheduleFeed() {
        // At most one poll message is pending, so several enqueues within the 10 ms delay share
        // one drain pass.
        if (!pollHandler.hasMessages(1)) {
            Message message = Message.obtain(pollHandler, 1);
            pollHandler.sendMessageDelayed(message, 10);
        }
    }

    public void clearQueue() {
        synchronized (requestQueue) {
            requestQueue.clear();
        }
        // Removing the pending message cancels a drain pass that has not started yet.
        pollHandler.removeMessages(1);
    }

    private boolean feedNextRequest() {
        if (feedListener == null) {
            return false;
        }

        FetchRequest request;
        synchronized (requestQueue) {
            // The highest-priority request is removed under the lock, while the listener is called
            // outside it so enqueue is not blocked during delivery.
            request = requestQueue.poll();
            if (request != null) {
                Log.logInfo("FetchDispatcher", "feed consumer request, priority = " + request.model.priority);
            } else { return false; }
        }

        long dequeueTime = SystemClock.elapsedRealtime();
        // For example, enqueued at 1000 ms and polled at 1250 ms gives a reported wait of 250 ms.
        long waitTime = dequeueTime - request.enqueueTime;
        feedListener.onRequestFeed(request.model, request.payload);

        fetchReport.reportRequestEnqueue(request.model.url, waitTime, request.model.priority);

        // Released only after the listener and the report have read its fields, since a later
        // enqueue may overwrite them.
        requestPool.release(request);

        return true;
    }


    class PollHandler extends Handler {
        public PollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 1, the code scheduleFeed sends, starts a drain pass.
            if (1 != msg.what) return;

            // A pass stops when the listener is gone or the queue is empty; otherwise, with a
            // consumer it loops while the consumer refuses work or a request was fed, and without
            // one it feeds until feedNextRequest returns false.
            do {
                if (feedListener == null) {
                    break;
                }

                synchronized (requestQueue) {
                    FetchRequest req = requestQueue.peek();
                    if (req == null) {
                        break;
                    }
                }
                // keeps polling while the consumer is busy
            } while (requestConsumer != null
                    ? !requestConsumer.canAcceptRequest() || feedNextRequest()
                    : feedNextRequest());
        }
    }
}
