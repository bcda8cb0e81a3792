package com.ss.android.lark.share_group;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

/**
 * What the shared group card page shows: the message that shared the group (its join token and
 * expiry), the group, and its owner.
 */
public class GroupProfileData {
    private final Message message;
    private final Chat chat;
    private final Chatter chatOwner;

    public GroupProfileData(Message message, Chat chat, Chatter chatOwner) {
        this.message = message;
        this.chat = chat;
        this.chatOwner = chatOwner;
    }

    public Message getMessage() {
        return message;
    }

    public Chat getChat() {
        return chat;
    }

    public Chatter getChatOwner() {
        return chatOwner;
    }
}
