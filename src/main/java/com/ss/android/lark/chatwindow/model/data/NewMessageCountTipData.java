/*
 * Carries the messages behind the new-message tip at the top of the chat; the list reference
 * cannot be reassigned after construction.
 */
package com.ss.android.lark.chatwindow.model.data;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

/**
 * 有新消息头部Tip展示所需要的数据
 */

public class NewMessageCountTipData {
    public final List<Message> messages;

    public NewMessageCountTipData(List<Message> messages) {
        this.messages = messages;
    }
}
