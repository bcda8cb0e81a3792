/*
 * Static front for event reporting and monitoring: each method forwards its arguments unchanged to
 * the IVideoChatStatistics instance given to setStatistics. Until one is set, or after null is
 * passed, every call is silently dropped, so setStatistics must run before any events are to be
 * recorded.
 */
package com.ss.android.vc.statistics;

import org.json.JSONObject;

public class VideoChatStatistics {
    /**
     * Shared by every static method below; setting it to null turns all reporting off.
     */
    private static IVideoChatStatistics statistics;

    public static void setStatistics(IVideoChatStatistics s) {
        statistics = s;
    }

    public static void sendEvent(String event, JSONObject jsonObject) {
        if (statistics != null) {
            statistics.sendEvent(event, jsonObject);
        }
    }

    public static void sendEvent(String event) {
        if (statistics != null) {
            statistics.sendEvent(event);
        }
    }

    public static void monitorCommonLog(String logType, JSONObject category) {
        if (statistics != null) {
            statistics.monitorCommonLog(logType, category);
        }
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject category) {
        if (statistics != null) {
            statistics.monitorStatusRate(serviceName, status, category);
        }
    }

    public static void monitorDuration(String serviceName, JSONObject metric, JSONObject category) {
        if (statistics != null) {
            statistics.monitorDuration(serviceName, metric, category);
        }
    }

    /**
     * Reports a status code and a duration metric together in one call.
     */
    public static void monitorStatusAndDuration(String serviceName, int status,
                                                JSONObject metric, JSONObject category) {
        if (statistics != null) {
            statistics.monitorStatusAndDuration(serviceName, status, metric, category);
        }
    }
}
