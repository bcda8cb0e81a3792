/*
 * Serializable holder for the result of a chat QR-code lookup: whether the user is already in the
 * chat, the chat itself, and the inviter's id. The constructor sets all three, and each setter
 * replaces one.
 */
package com.ss.android.lark.chat.dto.chat;

import com.ss.android.lark.chat.entity.chat.Chat;

import java.io.Serializable;

/**
 * Serializing this object also serializes the referenced Chat, so that class must be serializable
 * too.
 */
public class ChatQRCodeInfoResponse implements Serializable {

    private boolean alreadyInChat;

    private Chat chat;

    private String inviterId;

    public ChatQRCodeInfoResponse(boolean alreadyInChat, Chat chat, String inviterId) {
        this.alreadyInChat = alreadyInChat;
        this.chat = chat;
        this.inviterId = inviterId;
    }

    public boolean isAlreadyInChat() {
        return alreadyInChat;
    }

    public void setAlreadyInChat(boolean alreadyInChat) {
        this.alreadyInChat = alreadyInChat;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }
}
