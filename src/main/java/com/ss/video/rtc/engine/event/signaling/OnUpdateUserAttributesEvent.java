/*
 * Parses a user-attribute update into a client id and the new attributes object, returning null
 * after logging and reporting when the message is malformed.
 */
package com.ss.video.rtc.engine.event.signaling;

import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnUpdateUserAttributesEvent {

    public String clientId;
    public JSONObject attributes;

    /**
     * clientId and attributes are both required. A missing or non-object attributes value makes
     * getJSONObject throw, so the method reports the message under onUpdateUserAttributes and
     * returns null.
     */
    public static OnUpdateUserAttributesEvent fromJson(JSONObject data) {
        OnUpdateUserAttributesEvent ev = new OnUpdateUserAttributesEvent();
        try {
            ev.clientId = data.getString("clientId");
            ev.attributes = data.getJSONObject("attributes");
            return ev;
        } catch (JSONException e) {
            LogUtil.logThrowable(4, "recv bad onUpdateUserAttributes event", e);
            StatisticsReport.reportSignaling(
                    8361002, ExceptionUtils.getStackTraceString(e), "onUpdateUserAttributes", null, null, null, 0L);
            return null;
        }
    }

    @Override
    public String toString() {
        return "OnUpdateUserAttributesEvent{" +
                "clientId='" + clientId + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
