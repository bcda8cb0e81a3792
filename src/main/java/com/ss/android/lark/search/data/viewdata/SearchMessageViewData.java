/*
 * Holds what a message hit shows: the message id and type, the chat it belongs to with that chat's
 * name and avatar key, the message text with its hit terms, a position and an update time. It
 * reports SEARCH_MESSAGES as its scene type. All fields are plain state, stored exactly as set.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.search.service.entity.Scene;
import java.util.List;

/**
 * One message result of a search: the chat it was sent in and its text.
 */
public class SearchMessageViewData extends BaseSearchViewData {
    private String msgId;
    private String chatId;
    private String chatName;
    private String messageContent;
    private String avatarKey;
    private Message.Type msgType;
    /**
     * Kept by reference: the setter stores the caller's list and the getter returns it, not a
     * copy; it is null until set.
     */
    private List<String> msgHitTerms;
    /**
     * Defaults to 0, so an unset position reads the same as a set 0; the class does no range
     * check.
     */
    private int position;
    /**
     * Defaults to 0 until set; the value is stored with no unit or check applied.
     */
    private long updateTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public Message.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(Message.Type msgType) {
        this.msgType = msgType;
    }

    public List<String> getMsgHitTerms() {
        return msgHitTerms;
    }

    public void setMsgHitTerms(List<String> msgHitTerms) {
        this.msgHitTerms = msgHitTerms;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The scene type is fixed per class, not stored, so setters cannot change it.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_MESSAGES;
    }
}
