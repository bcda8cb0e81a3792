/*
 * Mutable holder that pairs a favourite's id, creation time and kind with the message, chat and
 * sender it was saved from. Every field starts null or zero, and the setters store values without
 * checks. Java serialization of an instance also writes the Message, Chat and Chatter objects, so
 * those types must be serializable for it to succeed.
 */
package com.ss.android.lark.favorite.service;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

import java.io.Serializable;

/**
 * A saved (favourite) message with the chat and sender it came from.
 */
public class FavoriteMessageInfo implements Serializable {
    private String id;
    private long createTime;
    /**
     * Each of the three source objects may be null until its setter is called, so readers need to
     * allow for that.
     */
    private Message sourceMessage;
    private Chat sourceChat;
    private Chatter sourceChatter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Message getSourceMessage() {
        return sourceMessage;
    }

    public void setSourceMessage(Message sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public Chat getSourceChat() {
        return sourceChat;
    }

    public void setSourceChat(Chat sourceChat) {
        this.sourceChat = sourceChat;
    }

    public Chatter getSourceChatter() {
        return sourceChatter;
    }

    public void setSourceChatter(Chatter sourceChatter) {
        this.sourceChatter = sourceChatter;
    }

    /** Whether the favourite is one message or a merged set of favourites. */
    private FavoritesType type;

    public FavoritesType getType() {
        return type;
    }

    public void setType(FavoritesType type) {
        this.type = type;
    }
}
