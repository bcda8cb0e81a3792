/*
 * Parses a user-connection signaling message into room, client, type, timestamp, tag and session
 * values. A malformed message is only logged, with no StatisticsReport call, and fromJson returns
 * null.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConnectionEvent {

    public String roomId;
    public String clientId;
    public String type;
    public long timestamp;
    public String tag;
    public String sessionId;

    /**
     * Every key but tag is required; tag is read with optString, so its absence does not fail the
     * parse. timestamp must be readable as a long, or getLong throws, so {"timestamp":"abc"} makes
     * the whole parse return null.
     */
    public static UserConnectionEvent fromJson(JSONObject data) {
        UserConnectionEvent ev = new UserConnectionEvent();
        try {
            ev.roomId = data.getString("roomId");
            ev.clientId = data.getString("clientId");
            ev.type = data.getString("type");
            ev.timestamp = data.getLong("timestamp");
            ev.tag = data.optString("tag");
            ev.sessionId = data.getString("sessionId");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "receive bad userConnection signaling", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "UserConnectionEvent{" +
                "roomId='" + roomId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", tag='" + tag + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
