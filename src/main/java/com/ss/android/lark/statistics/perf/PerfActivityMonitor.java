/*
 * Measures how long an activity takes from startPerfItem until the looper queue first goes idle
 * after monitorActivityStart, and reports it as a start_activity_cost statistics event. Pending
 * items live in a static map keyed by activity name, so startPerfItem must get the same string
 * that getLocalClassName later returns, and must run before the queue goes idle. Each item is
 * removed once measured, so one start yields at most one event.
 */
package com.ss.android.lark.statistics.perf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.lark.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PerfActivityMonitor {
    public static class PerfItem{
        private String activityName = null;
        /**
         * Boxed Longs; startTime is fixed at construction, while endTime and duration are filled
         * only in stopPerfItem.
         */
        private java.lang.Long startTime = 0L;
        private java.lang.Long endTime = 0L;
        private java.lang.Long duration = 0L;

        PerfItem(String activityName){
            this.startTime = System.currentTimeMillis();
            this.activityName = activityName;
        }

        @Override
        public String toString() {
            return "PerfItem{" +
                    "activityName='" + activityName + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }

    private static Map<String, PerfItem> perfItems = new HashMap<>();
    static void finishActivityItem(String activityName){
        stopPerfItem(activityName);
    }

    public static void startPerfItem(final String activityName){
        if(activityName == null){
            return;
        }
        PerfItem item;
        // A second start for the same name replaces the pending item and restarts its clock.
        item = new PerfItem(activityName);
        perfItems.put(activityName, item);
    }

    public static void monitorActivityStart(final Context ctx) {
        // Non-Activity contexts and empty class names are ignored.
        if ((ctx == null) || !(ctx instanceof Activity)) {
            return;
        }
        String name = ((Activity) ctx).getLocalClassName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final String activityName = name;
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                finishActivityItem(activityName);
                // Returning false removes the handler after its first run, so it measures a single
                // idle point.
                return false;
            }
        });
    }

    private static void stopPerfItem(final String activityName){
        PerfItem item = perfItems.get(activityName);
        if(activityName == null || item == null){
            return;
        }

        // The item is removed before the range check, so an out-of-range measurement is discarded,
        // not retried.
        perfItems.remove(activityName);
        item.endTime = System.currentTimeMillis();
        item.duration = item.endTime - item.startTime;
        // Only durations in (0, 60000] ms are reported. A start at 1000 and an idle at 1350 gives
        // 350, which is sent; a 70000 ms gap is dropped.
        if(item.duration <= 0 || item.duration > 60 * 1000){
            return;
        }

        Log.i("PerfeActivityMonitor", "perfItem = " + item);

        try {
            Statistics.trackEventWithParams("start_activity_cost", new JSONObject()
                    .put("activity_name", item.activityName)
                    .put("duration", item.duration));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
