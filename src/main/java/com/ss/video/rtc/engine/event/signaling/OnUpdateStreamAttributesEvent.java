/*
 * Parses a stream-attribute update into a stream id and the new attributes object, returning null
 * after logging and reporting when the message is malformed.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnUpdateStreamAttributesEvent {

    public String streamId;
    public JSONObject attributes;

    /**
     * Both keys are required. getJSONObject throws when attributes is missing or is not a JSON
     * object, so an update carrying only a stream id yields null rather than an event with no
     * attributes.
     */
    public static OnUpdateStreamAttributesEvent fromJson(JSONObject data) {
        OnUpdateStreamAttributesEvent ev = new OnUpdateStreamAttributesEvent();
        try {
            ev.streamId = data.getString("streamId");
            ev.attributes = data.getJSONObject("attributes");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad onUpdateStreamAttributes event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "onUpdateStreamAttributes", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "OnUpdateStreamAttributesEvent{" +
                "streamId='" + streamId + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
