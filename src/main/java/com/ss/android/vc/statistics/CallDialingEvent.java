/*
 * Static start times and a flag are shared by the whole process. The init methods stamp a start;
 * each send method reports the elapsed milliseconds and then zeroes its start, so a repeated send
 * does nothing until the next init. send also serves the other duration events.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times of a call the user dials: from the tap to the create request (dial duration) and from the
 * calling screen to the callee's ringing receipt (wait response). Each is sent once per dial.
 */
public class CallDialingEvent {
    private static long startDialTime;
    private static long startWaitResponseTime;
    private static boolean ringingReceivedHandled;

    public static void reset() {
        startDialTime = 0;
        startWaitResponseTime = 0;
        ringingReceivedHandled = false;
    }

    public static void initStartDialTime() {
        startDialTime = System.currentTimeMillis();
    }

    public static void initStartWaitResponseTime() {
        startWaitResponseTime = System.currentTimeMillis();
    }

    public static boolean isRingingReceivedHandled() {
        return ringingReceivedHandled;
    }

    public static void setRingingReceivedHandled(boolean handled) {
        ringingReceivedHandled = handled;
    }

    public static void sendDailDurationEvent() {
        // A zero start means either not started or already sent. For example, init at 1000 and
        // send at 1450 reports 450 and leaves 0, so a second call returns here.
        if (startDialTime <= 0) {
            return;
        }
        send("vc_call_dial_duration", "duration", System.currentTimeMillis() - startDialTime);
        startDialTime = 0;
    }

    public static void sendWaitResponseEvent() {
        if (startWaitResponseTime <= 0) {
            return;
        }
        send("vc_call_wait_response_duration", "duration", System.currentTimeMillis() - startWaitResponseTime);
        startWaitResponseTime = 0;
    }

    /**
     * If the value cannot be put into the JSON object, the event is dropped rather than sent
     * without its value.
     */
    static void send(String event, String key, long value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            return;
        }
        StatisticsUtils.sendEvent(event, jsonObject);
    }
}
