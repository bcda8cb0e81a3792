package com.ss.android.lark.statistics.perf;

import android.os.SystemClock;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times the sending of a message, from start to its success (reported with the message's type and text
 * length) or its failure.
 */
public class PerfSendMessageMonitor {
    private long startTime = -1;

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void success(String messageType, long textLength) {
        if (startTime < 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        try {
            Statistics.trackEventWithParams("send_message_cost", new JSONObject()
                    .put("message_type", messageType)
                    .put("text_length", textLength)
                    .put("cost", cost));
        } catch (JSONException ignored) {
        }
    }

    public synchronized void fail() {
        startTime = -1;
        Statistics.trackEvent("send_message_fail");
    }
}
