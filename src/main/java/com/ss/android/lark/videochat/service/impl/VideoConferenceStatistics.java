package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events and monitors of calls and meetings. They go to the app's log under the tag
 * "VideoConferenceStatistics" (the app's event reporting is not in this build), each as the event
 * name and its JSON params.
 */
public class VideoConferenceStatistics {
    private static final String TAG = "VideoConferenceStatistics";

    public static void sendEvent(String key) {
        Log.i(TAG, "[event] " + key);
    }

    public static void sendEvent(String key, JSONObject params) {
        Log.i(TAG, "[event] " + key + " " + (params == null ? "{}" : params.toString()));
    }

    public static void monitorCommonLog(String service, JSONObject logInfo) {
        Log.i(TAG, "[monitor] " + service + " log = " + logInfo);
    }

    public static void monitorStatusRate(String service, int status, JSONObject logInfo) {
        Log.i(TAG, "[monitor] " + service + " status = " + status + " log = " + logInfo);
    }

    public static void monitorDuration(String service, JSONObject logInfo, JSONObject metricInfo) {
        Log.i(TAG, "[monitor] " + service + " log = " + logInfo + " metric = " + metricInfo);
    }

    public static void monitorStatusAndDuration(String service, int status, JSONObject logInfo, JSONObject metricInfo) {
        Log.i(TAG, "[monitor] " + service + " status = " + status + " log = " + logInfo + " metric = " + metricInfo);
    }

    /**
     * The params of an event of a call ("call") or a meeting ("meeting"): the kind and the time.
     * A null params starts a new object.
     */
    public static JSONObject buildParams(JSONObject params, String conferenceType) {
        JSONObject result = params == null ? new JSONObject() : params;
        try {
            result.put("conference_type", conferenceType);
            result.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, "[buildParams] " + e);
        }
        return result;
    }

    /**
     * {@link #buildParams} and the device's model and system version.
     */
    public static JSONObject withCommonParams(JSONObject params, String conferenceType) {
        JSONObject result = buildParams(params, conferenceType);
        try {
            result.put("device_model", android.os.Build.MODEL);
            result.put("os_version", android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            Log.e(TAG, "[withCommonParams] " + e);
        }
        return result;
    }
}
