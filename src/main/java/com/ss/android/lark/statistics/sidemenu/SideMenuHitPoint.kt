/*
 * Reports chat sidebar events to Statistics.trackEventWithParams. Open and close send only
 * chat_type. The five per-entry reporters share sendSidebarEvent, which adds a fixed source of
 * sidebar and an is_admin flag of y or n. resolveChatType derives the chat_type string a caller
 * can pass to these functions.
 */
package com.ss.android.lark.statistics.sidemenu

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class SideMenuHitPoint:BaseHitPoint(), IHitPoint {

    companion object {

        fun reportOpen(chatType: String){
            val json = JSONObject()
                    .put("chat_type", chatType)
            Statistics.trackEventWithParams("sidebar_open", json)
        }

        fun reportClose(chatType: String) {
            val json = JSONObject()
                    .put("chat_type", chatType)
            Statistics.trackEventWithParams("sidebar_close", json)
        }

        fun reportChatHistorySidebar(chatType: String, isAdmin: Boolean) {
            sendSidebarEvent("chat_history_sidebar", chatType, isAdmin)
        }

        fun reportAnnouncementSidebar(chatType: String, isAdmin: Boolean) {
            sendSidebarEvent("announcement_sidebar", chatType, isAdmin)
        }

        fun reportPinSidebar(chatType: String, isAdmin: Boolean) {
            sendSidebarEvent("pin_sidebar", chatType, isAdmin)
        }

        fun reportChatConfigSidebar(chatType: String, isAdmin: Boolean) {
            sendSidebarEvent("chat_config_sidebar", chatType, isAdmin)
        }

        fun reportCalSidebar(chatType: String, isAdmin: Boolean) {
            sendSidebarEvent("cal_sidebar", chatType, isAdmin)
        }

        /**
         * Order matters: isMeeting is tested before isP2PChat, so a meeting chat reports meeting
         * even if it is also P2P. A P2P chat with a bot chatter gives single_bot, and one with a
         * null or non-bot chatter gives single. A null chat gives an empty string.
         */
        fun resolveChatType(chat: Chat?, p2pChatter: Chatter?): String {
            if (chat == null) return ""
            return when {
                chat.isMeeting -> "meeting"
                chat.isP2PChat -> if (p2pChatter != null && p2pChatter.isBot) "single_bot" else "single"
                else -> "group"
            }
        }

        private fun sendSidebarEvent(event: String, chatType: String, isAdmin: Boolean) {
            val json = JSONObject()
                    .put("chat_type", chatType)
                    .put("source", "sidebar")
                    .put("is_admin", toAdminParam(isAdmin))
            Statistics.trackEventWithParams(event, json)
        }

        /**
         * Encodes the flag as the string y or n rather than a JSON boolean.
         */
        private fun toAdminParam(isAdmin: Boolean): String {
            return if (isAdmin) "y" else "n"
        }
    }
}
