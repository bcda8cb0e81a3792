/*
 * Parses a user-disconnection signaling message into room, client, type, timestamp, tag and
 * session values. A malformed message is logged and reported to StatisticsReport with its stack
 * trace under the name userDisconnection, and fromJson returns null.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDisconnectionEvent {

    public String roomId;
    public String clientId;
    public String type;
    public long timestamp;
    public String tag;
    public String sessionId;

    /**
     * Every key is required, tag included, so a message without tag returns null even when all
     * other keys are present. timestamp goes through getLong, which throws when the value cannot
     * be read as a long.
     */
    public static UserDisconnectionEvent fromJson(JSONObject data) {
        UserDisconnectionEvent ev = new UserDisconnectionEvent();
        try {
            ev.roomId = data.getString("roomId");
            ev.clientId = data.getString("clientId");
            ev.type = data.getString("type");
            ev.timestamp = data.getLong("timestamp");
            ev.tag = data.getString("tag");
            ev.sessionId = data.getString("sessionId");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad userDisconnection event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "userDisconnection", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "UserDisconnectionEvent{" +
                "roomId='" + roomId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", tag='" + tag + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
