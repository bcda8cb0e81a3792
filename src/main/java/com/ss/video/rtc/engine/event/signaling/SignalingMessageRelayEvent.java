/*
 * Parses a relayed signaling message into a session id, the JSON message body, and the ids of the
 * sending and peer streams. Malformed input is logged, reported to StatisticsReport and turned
 * into a null result.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalingMessageRelayEvent {

    public JSONObject message;
    public String peerStreamId;
    public String streamId;
    public String sessionId;

    /**
     * streamId and peerStreamId may be absent and then stay null, while sessionId and message are
     * required and throw when missing. So {"sessionId":"x","message":{}} parses with both stream
     * ids null, while {"message":{}} yields null.
     */
    public static SignalingMessageRelayEvent fromJson(JSONObject data) {
        SignalingMessageRelayEvent ev = new SignalingMessageRelayEvent();
        try {
            ev.streamId = data.optString("streamId", null);
            ev.peerStreamId = data.optString("peerStreamId", null);
            ev.sessionId = data.getString("sessionId");
            ev.message = data.getJSONObject("message");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad signalMessageRelay event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "signalingMessageRelay", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "SignalingMessageRelayEvent{" +
                "message=" + message +
                ", peerStreamId='" + peerStreamId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
