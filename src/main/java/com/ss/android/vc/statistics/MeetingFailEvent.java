/*
 * Reports a meeting failure with reason_fail fixed to "others", sent through VideoChatStatistics
 * after adding caller parameters built for the "meeting" context. A JSONException is only printed.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingFailEvent {

    public static void sendOtherMeetingFail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reason_fail", "others");
            VideoChatStatistics.sendEvent(EventConfig.VC_MEETING_FAIL, getCallerParams(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as CallFailEvent's helper except that it passes "meeting" instead of "call" as the
     * context string.
     */
    private static JSONObject getCallerParams(JSONObject jsonObject) {
        return CommonParamUtils.getCallerParams(CommonUtils.getAppContext(), jsonObject, "meeting", CommonUtils.getNtpServerTime(),
                CommonUtils.getFeatureGatingMap());
    }
}
