/*
 * Holds one process-wide pair of settings, an interval and an enabled flag, that update sets
 * together and the getters read back.
 */
package com.ss.video.rtc.engine.data;

import java.util.concurrent.locks.ReentrantLock;

public class ByteRtcData {

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Stays 30 until update is first called.
     */
    private volatile int interval = 30;

    private volatile boolean enabled = false;

    /**
     * Class initialization of this holder builds the single instance once, on the first call to
     * getInstance.
     */
    static class SingletonHelper {
        private static final ByteRtcData instance = new ByteRtcData();

        private SingletonHelper() {}
    }

    public static ByteRtcData getInstance() {
        return SingletonHelper.instance;
    }

    /**
     * Both fields are written while the lock is held, so two concurrent update calls cannot
     * interleave their writes.
     */
    public void update(int newInterval, boolean newEnabled) {
        lock.lock();
        try {
            interval = newInterval;
            enabled = newEnabled;
        } finally {
            lock.unlock();
        }
    }

    public int getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
