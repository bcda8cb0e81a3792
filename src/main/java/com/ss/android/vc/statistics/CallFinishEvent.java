/*
 * Each method builds a one-key JSON object and sends its event. If the key cannot be put, nothing
 * is sent at all.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.statistics.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call that ended: by this user (1 hang-up, 3 connection lost, ...) or by the other side.
 */
public class CallFinishEvent {

    public static void sendCallFinish(int reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("finish_reason", reason);
        } catch (JSONException e) {
            return;
        }
        StatisticsUtils.sendEvent("vc_call_finish", jsonObject);
    }

    public static void sendCallBeenFinish(VideoChat videoChat) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This is false when the chat is null, has no host id, or no current user is known, so
            // each of those cases reports is_caller as false.
            jsonObject.put("is_caller", CommonParamUtils.isHostCaller(videoChat));
        } catch (JSONException e) {
            return;
        }
        StatisticsUtils.sendEvent("vc_call_been_finish", jsonObject);
    }
}
