/*
 * Times a connection: setConnectStartTime records the start, sendConnectTime reports the elapsed
 * milliseconds once, and clear resets both fields so the next connection can be timed.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteConnectTimeEvent {

    private long connectStartTime = 0;
    private boolean startTime = false;

    public void setConnectStartTime() {
        connectStartTime = System.currentTimeMillis();
    }

    public void clear() {
        connectStartTime = 0;
        startTime = false;
    }

    public void sendConnectTime() {
        // A zero start means setConnectStartTime has not run since construction or clear, so
        // nothing is reported.
        if (connectStartTime > 0) {
            if (startTime) {
                return;
            }
            try {
                // The flag is set before the JSON is built, so later calls return early until
                // clear, even if building failed.
                startTime = true;
                long endTime = System.currentTimeMillis();
                long connectTime =  endTime - connectStartTime;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("byte_connect_time", connectTime);
                jsonObject.put("version", "1.17.0");
                StatisticsUtils.sendEvent("vc_call_byte_connect_time", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
