/*
 * Serializable holder for a reaction push: the chat, the message, the Notice and an offline-push
 * flag, each set once in the constructor and read through getters.
 */
package com.ss.android.lark.push.rust.entity.modeldata;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;

import java.io.Serializable;

/**
 * des : ReactionModelData Model 层数据容器
 **/

public class ReactionModelData implements Serializable {
    private Chat chat;
    private Message message;
    private Notice notice;
    private boolean isOfflinePush;

    /**
     * Arguments are stored as passed, with no null checks, so any getter may return null.
     */
    public ReactionModelData(Chat chat, Message message, Notice notice, boolean isOfflinePush) {
        this.chat = chat;
        this.message = message;
        this.notice = notice;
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

    public boolean isOfflinePush() {
        return isOfflinePush;
    }
}
