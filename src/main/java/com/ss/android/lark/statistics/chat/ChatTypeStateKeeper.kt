/*
 * Keeps the current chat type in one process-wide companion variable that starts as "single" and
 * is read by ChatHitPoint. updateChatState classifies a chat, stores its type and only then
 * reports chat_view, so the event carries the new type.
 */
package com.ss.android.lark.statistics.chat

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.statistics.Statistics

class ChatTypeStateKeeper {

    class Key{
        companion object {
        }
    }

    class Position{
        companion object {
            const val FIRST = "first"
            const val LAST = "last"
        }
    }

    companion object {
        private const val GROUP = "group"
        private const val SINGLE = "single"
        private const val SINGLE_BOT = "single_bot"
        const val MEETING = "meeting"

        /**
         * Shared by every caller; the last write wins.
         */
        private var chatType = SINGLE

        val current: String get() = chatType

        @JvmStatic
        fun getChatType(): String {
            return chatType
        }

        @JvmStatic
        fun setChatType(chatType: String) {
            this.chatType = chatType
        }

        fun updateChatState(chat: Chat?, chatter: Chatter?) {
            // A null chat changes nothing and sends no event.
            if (chat == null) return

            if (chat.type == Chat.Type.GROUP) {
                setChatType(GROUP)
                // A meeting group ends as "meeting", overwriting "group".
                if (chat.isMeeting)
                    setChatType(MEETING)
            } else {
                // A non-group chat with a null chatter keeps the old type and reports nothing.
                chatter ?: return
                if (chatter.type == Chatter.ChatterType.BOT) {
                    setChatType(SINGLE_BOT)
                } else {
                    setChatType(SINGLE)
                }
            }
            Statistics.trackLocation("main_input")
            val chatId: String? = chat.id
            // For example, isRemind false gives "mute".
            val noticeSetting: String = if (!chat.isRemind) "mute" else "notice"
            // Only OLDEST_UNREAD gives "first"; any other position gives "last".
            val unreadStart: String = if (chat.messagePosition == Chat.MessagePosition.OLDEST_UNREAD) Position.FIRST else Position.LAST
            ChatHitPoint.reportChatView(chatId, noticeSetting, unreadStart)
        }
    }
}
