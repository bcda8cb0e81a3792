/*
 * Holds one message hit for the message results: the shared hit fields plus chat, channel, message
 * type, position and update time. Each is read and written through plain accessors with no checks,
 * and the object fields stay null until set.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.message.Message;

/**
 * A message hit: the hit's id is the message id, its chat comes from chatId.
 */
public class SearchMessageInfo extends BaseSearchInfo {
    private String chatId;
    private String channelId;
    private Message.Type msgType;
    /**
     * An int as given; nothing here ties it to an index in any result list.
     */
    private int position;
    private long updateTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Message.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(Message.Type msgType) {
        this.msgType = msgType;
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
}
