/*
 * Parses a stream-removed signaling message into stream, client and session ids. Any missing key
 * makes fromJson log the error, report it to StatisticsReport under the name onRemoveStream, and
 * return null.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnRemoveStreamEvent {

    public String streamId;
    public String clientId;
    public String sessionId;

    /**
     * The three keys are read in order with getString, and the first missing one throws, so a
     * partly filled event is never returned.
     */
    public static OnRemoveStreamEvent fromJson(JSONObject data) {
        OnRemoveStreamEvent ev = new OnRemoveStreamEvent();
        try {
            ev.streamId = data.getString("streamId");
            ev.clientId = data.getString("clientId");
            ev.sessionId = data.getString("sessionId");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad onRemoveStream event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "onRemoveStream", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "OnRemoveStreamEvent{" +
                "streamId='" + streamId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
