/*
 * Serializable holder for an urgent push: the chat, the message, the Notice, the Chatter stored as
 * reCaller and an offline-push flag, each set once in the constructor.
 */
package com.ss.android.lark.push.rust.entity.modeldata;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;

import java.io.Serializable;

/**
 * des : UrgentModelData
 */

public class UrgentModelData implements Serializable {
    private Chat chat;
    private Message message;
    private Notice notice;
    private Chatter reCaller;
    private boolean isOfflinePush;

    /**
     * Stores each argument as passed without null checks; the getters return the same references.
     */
    public UrgentModelData(Chat chat, Message message, Notice notice, Chatter reCaller, boolean isOfflinePush) {
        this.chat = chat;
        this.message = message;
        this.notice = notice;
        this.reCaller = reCaller;
        this.isOfflinePush = isOfflinePush;
    }

    public Chat getChat() {
        return chat;
    }

    public Message getMessage() {
        return message;
    }

    public Notice getNotice() {
        return notice;
    }

    public Chatter getReCaller() {
        return reCaller;
    }

    public boolean isOfflinePush() {
        return isOfflinePush;
    }
}
