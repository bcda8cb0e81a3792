package com.ss.android.lark.statistics.metrics;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONObject;

/**
 * The metrics' measurements (CPU time and traffic of an activity) as an analytics event.
 */
public class MetricHitPoint {
    public static final String EVENT_BATTERY_METRICS = "battery_metrics";

    public static void report(JSONObject activityInfo) {
        Statistics.trackEventSafely(EVENT_BATTERY_METRICS, activityInfo);
    }
}
