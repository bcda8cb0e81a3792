/*
 * Sends the call-success event at most once per instance between clears. It sends only when the
 * current video chat exists, is of type CALL, and CommonParamUtils says the host is the caller.
 * sendZoomCallSuccess uses a fresh instance, so the once-only flag never blocks it.
 */
package com.ss.android.vc.statistics;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.statistics.utils.VideoChatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSuccessEvent {

    private boolean  callSuccess = false;

    public void clear() {
        callSuccess = false;
    }

    public void sendCallSuccess(int sdkType) {
        VideoChat videoChat = VideoChatUtils.getVideoChat();
        if (videoChat == null) {
            return;
        }
        if (videoChat.getType() != VideoChat.Type.CALL) {
            return;
        }
        if (!CommonParamUtils.isHostCaller(videoChat)) {
            return;
        }
        // Checked after the chat filters, so a skipped chat does not use up the single report.
        if (callSuccess) {
            return;
        }
        try {
            // Set before building the JSON, so a failed attempt still counts as sent until clear.
            callSuccess = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("call_join_type", sdkType);
            StatisticsUtils.sendEvent(EventConfig.VC_CALL_SUCCESS, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void sendZoomCallSuccess() {
        CallSuccessEvent callSuccessEvent = new CallSuccessEvent();
        callSuccessEvent.sendCallSuccess(EventConfig.CallJoinType.JOIN_TYPE_ZOOM);
    }
}
