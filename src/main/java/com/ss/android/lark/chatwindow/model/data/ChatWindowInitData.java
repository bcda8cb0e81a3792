package com.ss.android.lark.chatwindow.model.data;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;

/**
 * Plain holder filled field by field; chatType and both flags are 0 and false until set.
 */
public class ChatWindowInitData {
    public Chat chat;
    public ChatChatter chatter;
    public ChatChatter otherChatter;
    public String chatId;
    public String title;
    public int chatType;
    public boolean needRefresh;// 外部跳转回Chat是否需要刷新界面
    public boolean isFromPush;// 是否通过消息推送而来
    /** The position of the message to open the chat at; -1: none, the chat opens at its latest messages. */
    public int initialPosition = -1;
    /** The id of the message to open the chat at, if any. */
    public String startMessageId;
    /** Whether the chat was opened from search results. */
    public boolean fromSearch;
}
