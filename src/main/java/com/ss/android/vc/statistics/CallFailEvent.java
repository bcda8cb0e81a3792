/*
 * Reports a failed call by putting the integer reason into a JSON object, adding caller parameters
 * for the "call" context, and sending it through VideoChatStatistics; a JSONException is only
 * printed.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallFailEvent {

    public static void sendCallFail(int reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("call_fail_reason", reason);
            VideoChatStatistics.sendEvent(EventConfig.VC_CALL_FAIL, getCallerParams(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the app context, NTP server time and feature-gating map to CommonParamUtils, whose
     * returned object is what gets sent.
     */
    private static JSONObject getCallerParams(JSONObject jsonObject) {
        return CommonParamUtils.getCallerParams(CommonUtils.getAppContext(), jsonObject, "call", CommonUtils.getNtpServerTime(),
                CommonUtils.getFeatureGatingMap());
    }
}
