/*
 * Turns a JSON response body into a result that carries a chat id, read from the chatid string
 * inside the top-level data object. The nested parser is the entry point: parse delegates to
 * parseChatId, which still returns a result when the body cannot be parsed.
 */
package com.bytedance.ee.bear.share.network;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatIdResult extends NetService.Result {
    /**
     * Stays null when the body is malformed or has no data object. When data exists but has no
     * chatid, optString makes it an empty string.
     */
    private String chatid;

    public String getChatId() {
        return this.chatid;
    }

    public static final class ChatIdRequestParer implements NetService.Parser {
        @Override
        @NonNull
        public NetService.Result parse(String json) throws NetService.ParseException {
            return parseChatId(json);
        }

        @NonNull
        public ChatIdResult parseChatId(String json) {
            ChatIdResult result = new ChatIdResult();
            try {
                // optJSONObject gives null instead of throwing when data is absent or not an
                // object, so only a malformed body reaches the catch.
                JSONObject data = new JSONObject(json).optJSONObject("data");
                if (data != null) {
                    result.chatid = data.optString("chatid");
                }
            } catch (JSONException ignored) {
                // Malformed JSON leaves the chat id unset.
            }
            return result;
        }
    }
}
