package com.ss.android.lark.statistics.chathistory

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * The chat history screen (messages, docs, pictures): what is opened from it, whether a search was
 * typed ("y"/"n"), and swiping through its pictures.
 */
class ChatHistoryHitPoint : BaseHitPoint(), IHitPoint {
    private var clickType: String? = null
    private var clickSpace: String? = null
    private var clickAction: String? = null

    /** What the next sendClick reports. */
    fun setClickParams(type: String, space: String, action: String) {
        clickType = type
        clickSpace = space
        clickAction = action
    }

    fun sendClick() {
        sendActionEvent(clickType ?: "", clickSpace ?: "n", clickAction ?: "")
    }

    /** One action on a tab of the chat's history (for example "files" / "open_file"), with the chat's id. */
    fun report(type: String, chatId: String?, action: String) {
        Statistics.trackEventSafely("chat_history_action", JSONObject()
                .put("type", type)
                .put("chat_id", chatId)
                .put("action", action))
    }

    fun sendJumpToChatEvent() {
        sendActionEvent(clickType ?: "image", clickSpace ?: "n", "view_in_chat")
    }

    companion object {
        @JvmField
        val INSTANCE = ChatHistoryHitPoint()

        fun sendActionEvent(type: String, space: String, action: String) {
            Statistics.trackEventSafely("chat_history_action", JSONObject()
                    .put("type", type)
                    .put("search", space)
                    .put("action", action))
        }

        fun trackSwipeLeft() = Statistics.trackEvent("chat_history_image_swipe_left")

        fun trackSwipeRight() = Statistics.trackEvent("chat_history_image_swipe_right")
    }
}
