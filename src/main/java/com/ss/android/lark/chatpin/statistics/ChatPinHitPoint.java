package com.ss.android.lark.chatpin.statistics;

import com.ss.android.lark.statistics.Statistics;

/**
 * The pins' statistics events.
 */
public class ChatPinHitPoint {

    private ChatPinHitPoint() {
    }

    /** A pinned message was forwarded. */
    public static void reportHitPoint() {
        Statistics.trackEvent("pin_forward");
    }

    /** A message was pinned (isPin) or unpinned, by the chat's owner or another member. */
    public static void reportPinAction(String messageType, boolean isPin, boolean byOwner) {
        try {
            Statistics.trackEventWithParams(isPin ? "pin_add" : "pin_delete", new org.json.JSONObject()
                    .put("message_type", messageType)
                    .put("operator", byOwner ? "owner" : "member"));
        } catch (org.json.JSONException e) {
            Statistics.trackEvent(isPin ? "pin_add" : "pin_delete");
        }
    }
}
