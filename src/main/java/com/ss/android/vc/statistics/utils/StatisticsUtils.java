package com.ss.android.vc.statistics.utils;

import com.ss.android.vc.statistics.VideoChatStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the component's events and status monitors through the host's statistics.
 */
public class StatisticsUtils {

    public static void sendEvent(String event) {
        VideoChatStatistics.sendEvent(event);
    }

    public static void sendEvent(String event, JSONObject params) {
        VideoChatStatistics.sendEvent(event, params);
    }

    /**
     * A monitor of a service's status: 0 for success, any other number for a failure kind.
     */
    public static void sendStatusMonitor(String service, int status) {
        JSONObject category = new JSONObject();
        try {
            category.put("status", status);
        } catch (JSONException e) {
            return;
        }
        VideoChatStatistics.monitorStatusRate(service, status, category);
    }
}
