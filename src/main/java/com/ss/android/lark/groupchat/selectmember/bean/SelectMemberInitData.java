/*
 * Carries the launch parameters from the activity to the presenter and models. These are the mode
 * number, the chat and the selected message. Until their setters run they stay 0 or null.
 */
package com.ss.android.lark.groupchat.selectmember.bean;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.MessageInfo;

public class SelectMemberInitData {
    private int type;
    private Chat chat;
    private MessageInfo selectedMessage;

    public void setType(int type) {
        this.type = type;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public void setSelectedMessage(MessageInfo selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    public int getType() {
        return type;
    }

    public Chat getChat() {
        return chat;
    }

    public MessageInfo getSelectedMessage() {
        return selectedMessage;
    }
}
