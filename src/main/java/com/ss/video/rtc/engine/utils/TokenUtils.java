package com.ss.video.rtc.engine.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The join token the signalling server checks: the app's token with the app, room and user it is
 * for, as base64 of a JSON object.
 */
public final class TokenUtils {
    private TokenUtils() {
    }

    public static String buildToken(String token, String appId, String roomId, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token == null ? "" : token);
            object.put("appId", appId);
            object.put("roomId", roomId);
            object.put("userId", userId);
        } catch (JSONException e) {
            LogUtil.info(1, "build token error", e);
        }
        return Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
