/*
 * Rate-limits pushed work on a private background thread. Each submitted task is queued there, and
 * the first task of a quiet period schedules a drain after a delay that grows by 500 ms with each
 * new batch and wraps within cycleLength. A drain hands the oldest waiting task to the UI thread,
 * discards the rest and schedules another drain one cycle later; that chain stops once a drain
 * finds the queue empty. All queue access is guarded by lock, and stop clears the queue and ends
 * the thread.
 */
package com.ss.android.lark.calendar.calendarView;

import android.os.Handler;
import android.os.HandlerThread;

import com.ss.android.callback.UICallbackExecutor;

import java.util.ArrayDeque;
import java.util.Queue;

class CalendarPushThrottle {
    private final int baseInterval = 500;
    private Object lock;
    private Queue<Runnable> taskQueue = new ArrayDeque<>();
    private Handler handler;
    private HandlerThread handlerThread;
    private Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                Runnable runnable = taskQueue.poll();
                if (runnable != null) {
                    UICallbackExecutor.post(runnable);
                    taskQueue.clear();
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, cycleLength);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        }
    };
    private long cycleLength;
    private long currentDelay;


    CalendarPushThrottle(long cycleLength) {
        this.cycleLength = cycleLength;
        this.handlerThread = new HandlerThread(CalendarPushThrottle.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        currentDelay = baseInterval;
        lock = new Object();
    }

    /**
     * Posting to the handler thread keeps queue changes and scheduling on one thread. When
     * resetDelay is true, the growing delay restarts at 500 ms before this batch is scheduled.
     */
    void enqueue(final Runnable task, final boolean resetDelay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Only an empty queue schedules a drain, so later tasks in the same batch just
                    // wait and are thrown away unless they are first.
                    boolean shouldStartDrain = taskQueue.isEmpty();
                    taskQueue.add(task);
                    if (resetDelay) currentDelay = baseInterval;
                    if (shouldStartDrain) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drainTask.run();
                            }
                        }, currentDelay);
                        advanceDelay();
                    }
                }
            }
        });
    }

    void stop() {
        synchronized (lock) {
            taskQueue.clear();
        }
        handler.removeCallbacks(drainTask);
        // quitSafely lets messages that are already due finish, then stops the looper without
        // delivering later delayed ones.
        handlerThread.quitSafely();
    }

    void post(Runnable runnable) {
        enqueue(runnable, false);
    }

    /**
     * With cycleLength 2000, the delay steps through 500, 1000 and 1500; then 2000 % 2000 = 0 is
     * replaced by 500, so the delay is never zero.
     */
    private void advanceDelay() {
        currentDelay = (currentDelay + baseInterval) % cycleLength;
        currentDelay = currentDelay == 0 ? baseInterval : currentDelay;
    }
}
