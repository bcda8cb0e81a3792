/*
 * Reports forwarding through Statistics.trackEventSafely, each event a JSONObject built by chained
 * put calls. reportCreateGroup is reached through INSTANCE; the rest are companion functions. A
 * null value drops its key under org.json, so a null source, location or position leaves that key
 * out.
 */
package com.ss.android.lark.statistics.forward

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.statistics.EventConfig
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * Forwarding: the message forwarded, the chats picked (by source and position), the confirm with its
 * comment, the "show more" of the pick list, a group made from the picked people.
 */
class ForwardHitPoint : BaseHitPoint(), IHitPoint {

    fun reportCreateGroup(memberCount: Int) {
        Statistics.trackEventSafely("forward_create_group", JSONObject().put("member_count", memberCount))
    }

    companion object {
        @JvmField
        val INSTANCE = ForwardHitPoint()

        /**
         * A null message or type reaches formatMessageType as null and is reported as "unknown"; a
         * type whose text is TEXT becomes "text".
         */
        fun sendForward(message: Message?, location: String?) {
            Statistics.trackEventSafely("message_forward", JSONObject()
                    .put("message_type", EventConfig.formatMessageType(message?.type?.toString()))
                    .put("location", location))
        }

        /**
         * Only whether a comment exists is sent, never its text; null and "" both give false.
         */
        fun sendForwardConfirm(comment: String?, location: String?) {
            Statistics.trackEventSafely("forward_confirm", JSONObject()
                    .put("has_comment", !comment.isNullOrEmpty())
                    .put("location", location))
        }

        fun sendForwardTarget(sourceType: String?, position: Int) {
            Statistics.trackEventSafely("forward_target", JSONObject()
                    .put("source", sourceType)
                    .put("position", position))
        }

        fun sendExpandClick(expand: Boolean) {
            Statistics.trackEventSafely("forward_expand_click", JSONObject().put("expand", expand))
        }

        /**
         * Unlike reportSelect, position may be null here, and then the key is left out.
         */
        fun reportClick(source: String?, position: Int?) {
            Statistics.trackEventSafely("forward_click", JSONObject()
                    .put("source", source)
                    .put("position", position))
        }

        fun reportSelect(source: String?, position: Int) {
            Statistics.trackEventSafely("forward_select", JSONObject()
                    .put("source", source)
                    .put("position", position))
        }
    }
}
