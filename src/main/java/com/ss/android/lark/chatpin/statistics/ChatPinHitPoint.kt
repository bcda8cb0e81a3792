package com.ss.android.lark.chatpin.statistics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Events of the chat pins: the pin list opened, a pin tapped (its content or its row), forwarded
 * or shown in its chat, and a message pinned or unpinned.
 */
object ChatPinHitPoint {

    /** The pin list of a chat was opened. */
    fun reportHitPoint() {
        Statistics.trackEvent("chat_pin_list_view")
    }

    /** clickType "1": the pin's content; "2": the pin's row. */
    fun trackPinClick(chatId: String?, messageType: String, messageId: String?, isTranslated: Boolean, clickType: String) {
        Statistics.trackEventWithParams("chat_pin_click", JSONObject()
                .put("chat_id", chatId)
                .put("message_type", messageType)
                .put("message_id", messageId)
                .put("is_translated", isTranslated)
                .put("param_click_type", clickType))
    }

    fun trackForward() {
        Statistics.trackEvent("chat_pin_forward")
    }

    fun trackShowInChat() {
        Statistics.trackEvent("chat_pin_show_in_chat")
    }

    /** A message was pinned (isPin) or unpinned, by the chat's owner or another member. */
    @JvmStatic
    fun reportPinAction(messageType: String, isPin: Boolean, byOwner: Boolean) {
        Statistics.trackEventWithParams(if (isPin) "pin_add" else "pin_delete", JSONObject()
                .put("message_type", messageType)
                .put("operator", if (byOwner) "owner" else "member"))
    }
}
