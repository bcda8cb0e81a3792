/*
 * Declares the chat screen's report calls; implementations decide how each is sent.
 */
package com.ss.android.lark.statistics.chat

/**
 * The chat screen's hit points.
 */
interface IChatHitPoint {
    fun reportChatDone(badge: String, chatType: String)

    /**
     * Only this call takes nullable values.
     */
    fun reportChatView(chatId: String?, noticeSetting: String?, unreadStart: String?)

    fun reportShareGroup(describe: Boolean)

    fun reportChatConfigView()

    fun reportChatMute(chatType: String)

    fun reportChatUnmute(chatType: String)

    fun reportClickTitlebar()
}
