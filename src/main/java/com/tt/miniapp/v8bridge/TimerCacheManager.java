package com.tt.miniapp.v8bridge;

import java.util.LinkedList;

/**
 * The timer ticks that fired while the app was hidden, in the order they fired, replayed on show.
 */
public class TimerCacheManager {
    private final LinkedList<TimerData> mTimers = new LinkedList<>();

    public synchronized boolean hasData() {
        return !mTimers.isEmpty();
    }

    public synchronized void addData(TimerData timerData) {
        mTimers.add(timerData);
    }

    /** The oldest tick, taken out of the cache; null when none is left. */
    public synchronized TimerData getTimerData() {
        return mTimers.poll();
    }

    public static class TimerData {
        public final String type;
        public final int id;

        public TimerData(String type, int id) {
            this.type = type;
            this.id = id;
        }
    }
}
