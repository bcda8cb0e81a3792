package com.ss.android.vc.statistics.utils;

import android.content.Context;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Parameters every call or meeting event carries.
 */
public class CommonParamUtils {

    /**
     * True when the signed-in user is the host (the caller) of the video chat.
     */
    public static boolean isHostCaller(VideoChat videoChat) {
        if (videoChat == null || videoChat.getHostId() == null) {
            return false;
        }
        VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();
        return currentUser != null && videoChat.getHostId().equals(currentUser.getId());
    }

    /**
     * Adds to the event's params the kind of event ("call" or "meeting"), the server time and the
     * feature gates in force. A null params starts a new object.
     */
    public static JSONObject getCallerParams(Context context, JSONObject params, String type, long ntpTime,
                                             Map<String, Boolean> featureGatings) {
        JSONObject result = params == null ? new JSONObject() : params;
        try {
            result.put("conference_type", type);
            result.put("ntp_time", ntpTime);
            if (featureGatings != null) {
                for (Map.Entry<String, Boolean> entry : featureGatings.entrySet()) {
                    result.put(entry.getKey(), entry.getValue() != null && entry.getValue());
                }
            }
        } catch (JSONException e) {
            // the params keep what was added before
        }
        return result;
    }
}
