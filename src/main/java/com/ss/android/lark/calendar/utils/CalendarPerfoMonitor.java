package com.ss.android.lark.calendar.utils;

import android.os.SystemClock;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Times the calendar's slow actions (launch, loading instances, saving, deleting, replying): a
 * start marks the time, the matching end sends the elapsed milliseconds with what was noted at
 * the start (span of the change, view code) to the statistics as "cal_perf".
 */
public class CalendarPerfoMonitor {

    private static final String TAG = "CalendarPerfoMonitor";

    public enum EventType {
        PERF_CAL_LANUCH,
        PERF_CAL_GET_INS,
        PERF_CAL_UPDATE,
        PERF_CAL_UPD_INV,
        PERF_CAL_DELETE,
        PERF_CAL_DEL_INV,
        PERF_CAL_REPLY
    }

    public enum TrackerType {
        INSTANCE
    }

    private static final Map<EventType, Long> startTimes = new EnumMap<>(EventType.class);
    private static final Map<EventType, Object> notes = new EnumMap<>(EventType.class);

    public static synchronized void begin(EventType type) {
        startTimes.put(type, SystemClock.elapsedRealtime());
        notes.remove(type);
    }

    public static synchronized void start(EventType type, Object note) {
        startTimes.put(type, SystemClock.elapsedRealtime());
        notes.put(type, note);
    }

    public static void startTrace(EventType type, Object note) {
        start(type, note);
    }

    public static void startMonitor(EventType type, int viewCode) {
        start(type, viewCode);
    }

    public static void endTrace(EventType type) {
        end(type);
    }

    /** Sends the time since the type's start; an end without a start sends nothing. */
    public static void end(EventType type) {
        Long startTime;
        Object note;
        synchronized (CalendarPerfoMonitor.class) {
            startTime = startTimes.remove(type);
            note = notes.remove(type);
        }
        if (startTime == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        try {
            JSONObject params = new JSONObject();
            params.put("event", type.name().toLowerCase());
            params.put("cost", cost);
            if (note != null) {
                params.put("extra", String.valueOf(note));
            }
            Statistics.trackEventWithParams("cal_perf", params);
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "end " + type + " failed: " + e.getMessage());
        }
    }

    /** The start mark of one tracked load; several loads of a type may run at once. */
    public static long startTrack() {
        return SystemClock.elapsedRealtime();
    }

    /** Sends the time since the start mark of a load, with what was tracked. */
    public static void endTrack(EventType type, TrackerType trackerType, long startTrack) {
        long cost = SystemClock.elapsedRealtime() - startTrack;
        try {
            JSONObject params = new JSONObject();
            params.put("event", type.name().toLowerCase());
            params.put("cost", cost);
            params.put("extra", trackerType.name().toLowerCase());
            Statistics.trackEventWithParams("cal_perf", params);
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "endTrack " + type + " failed: " + e.getMessage());
        }
    }
}
