// Stands in for the maker's thread library: counts intervals while started. After start() the callback
// hears the running count first after the delay, then once every period, until stop().
package com.ss.android.thread;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class IntervalCounter {
    public interface IntervalCallback {
        void onInterval(AtomicInteger count);
    }

    private final long delayMs;
    private final long periodMs;
    private final AtomicInteger count = new AtomicInteger();
    private IntervalCallback callback;
    private Timer timer;

    public IntervalCounter(long delayMs, long periodMs) {
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    public void setCallback(IntervalCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("IntervalCounter", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count.incrementAndGet();
                IntervalCallback cb = callback;
                if (cb != null) {
                    cb.onInterval(count);
                }
            }
        }, delayMs, periodMs);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count.set(0);
    }
}
