/*
 * Parses a stream-failure signaling message into a failure type, a stream id and a session id,
 * returning null after logging and reporting when any of them is missing.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamFailedEvent {

    public String type;
    public String streamId;
    public String sessionId;

    /**
     * All three keys go through getString, so the first absent key throws, and the method reports
     * the message under the name streamFailed before returning null.
     */
    public static StreamFailedEvent fromJson(JSONObject data) {
        StreamFailedEvent ev = new StreamFailedEvent();
        try {
            ev.type = data.getString("type");
            ev.streamId = data.getString("streamId");
            ev.sessionId = data.getString("sessionId");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad streamFailed event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "streamFailed", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "StreamFailedEvent{" +
                "type='" + type + '\'' +
                ", streamId='" + streamId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
