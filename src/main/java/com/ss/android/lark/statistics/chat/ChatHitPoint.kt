/*
 * Builds chat-screen analytics events: each companion method packs its arguments into a JSONObject
 * and passes it with a fixed event name to Statistics.trackEventWithParams, or calls trackEvent
 * when there are no parameters. The chat view and chat config events read the chat type from
 * ChatTypeStateKeeper's shared state rather than taking it as an argument. They therefore report
 * whatever updateChatState or setChatType last stored. The companion implements IChatHitPoint, so
 * callers use ChatHitPoint.reportX with no instance.
 */
package com.ss.android.lark.statistics.chat

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class ChatHitPoint : BaseHitPoint(), IHitPoint {

    companion object : IChatHitPoint {

        override fun reportChatDone(badge:String , chatType:String) {
            val jsonObject = JSONObject()
                    .put("badge", badge)
                    .put("chat_type", chatType)
            Statistics.trackEventWithParams("chat_done", jsonObject)
        }

        /**
         * With org.json, putting a null value removes the key, so a null chatId, noticeSetting or
         * unreadStart is left out of the event rather than sent as null.
         */
        override fun reportChatView(chatId: String?, noticeSetting: String?, unreadStart: String?) {
            val jsonObject = JSONObject()
                    .put("chat_type", ChatTypeStateKeeper.getChatType())
                    .put("chat_id", chatId)
                    .put("notice_setting", noticeSetting)
                    .put("unread_start", unreadStart)
            Statistics.trackEventWithParams("chat_view", jsonObject)
        }

        /**
         * The flag is sent as the string "true" or "false", not as a JSON boolean.
         */
        override fun reportShareGroup(describe: Boolean) {
            val jsonObject = JSONObject()
                    .put("describe", describe.toString())
            Statistics.trackEventWithParams("share_group", jsonObject)
        }

        override fun reportChatConfigView() {
            val jsonObject = JSONObject()
                    .put("chat_type", ChatTypeStateKeeper.getChatType())
            Statistics.trackEventWithParams("chat_config_view", jsonObject)
        }

        /**
         * set_from is always "chat_setting", whichever screen calls this; reportChatUnmute does
         * the same.
         */
        override fun reportChatMute(chatType: String) {
            val jsonObject = JSONObject()
                    .put("chat_type", chatType)
                    .put("set_from", "chat_setting")
            Statistics.trackEventWithParams("chat_mute", jsonObject)
        }


        override fun reportChatUnmute(chatType: String) {
            val jsonObject = JSONObject()
                    .put("chat_type", chatType)
                    .put("set_from", "chat_setting")
            Statistics.trackEventWithParams("chat_unmute", jsonObject)
        }

        override fun reportClickTitlebar() {
            Statistics.trackEvent("click_titlebar")
        }
    }
}
