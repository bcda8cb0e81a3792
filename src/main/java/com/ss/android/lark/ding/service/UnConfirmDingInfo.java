package com.ss.android.lark.ding.service;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.MessageInfo;

/**
 * An urgent the signed-in user has not acknowledged yet, with the message it is about and the chat
 * that message is in (both filled in after the urgent arrives).
 */
public class UnConfirmDingInfo {
    private final DingInfo dingInfo;
    private MessageInfo messageInfo;
    private Chat chat;

    public UnConfirmDingInfo(DingInfo dingInfo) {
        this.dingInfo = dingInfo;
    }

    public DingInfo getDingInfo() {
        return dingInfo;
    }

    public String getId() {
        return dingInfo.getId();
    }

    public String getMessageId() {
        return dingInfo.getMessageId();
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }
}
