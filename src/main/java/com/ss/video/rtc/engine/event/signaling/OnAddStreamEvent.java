/*
 * Parses a stream-added signaling message into an event holding ids, media flags, two optional
 * JSON objects and a subscribe flag. On a bad message, fromJson logs the error and reports it to
 * StatisticsReport with the stack trace and the event name. It then returns null, so callers must
 * check for null.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnAddStreamEvent {

    public String streamId;
    public String clientId;
    public String sessionId;
    public boolean audio;
    public boolean video;
    public boolean screen;
    public boolean data;
    public JSONObject customData;
    public JSONObject attributes;
    /**
     * Stays true unless the message sets it to false.
     */
    public boolean canSubscribe = true;

    /**
     * streamId, clientId and sessionId are required, and getString throws JSONException when any
     * is missing, which ends the parse. The flags default to false, the JSON objects to null, and
     * canSubscribe to true. For {"streamId":"s1","clientId":"c1","sessionId":"x","video":true}
     * this gives video true, audio false, customData null and canSubscribe true.
     */
    public static OnAddStreamEvent fromJson(JSONObject data) {
        OnAddStreamEvent ev = new OnAddStreamEvent();
        try {
            ev.streamId = data.getString("streamId");
            ev.clientId = data.getString("clientId");
            ev.sessionId = data.getString("sessionId");
            ev.audio = data.optBoolean("audio");
            ev.video = data.optBoolean("video");
            ev.screen = data.optBoolean("screen");
            ev.data = data.optBoolean("data");
            ev.customData = data.optJSONObject("customData");
            ev.attributes = data.optJSONObject("attributes");
            ev.canSubscribe = data.optBoolean("canSubscribe", true);
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad onAddStream event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "onAddStream", null, null, null, 0L);
            return null;
        }
    }

    /**
     * canSubscribe is not printed.
     */
    @Override
    public String toString() {
        return "OnAddStreamEvent{" +
                "streamId='" + streamId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", audio=" + audio +
                ", video=" + video +
                ", screen=" + screen +
                ", data=" + data +
                ", customData=" + customData +
                ", attributes=" + attributes +
                '}';
    }
}
