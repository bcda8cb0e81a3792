/*
 * Names one message by id and, when it is shown from elsewhere, the id and kind of that source,
 * plus a create time. The one-argument constructor leaves sourceType at TYPE_FROM_MESSAGE and
 * sourceId null; the three-argument one stores all three as given.
 */
package com.ss.android.lark.chat.entity.message;

import java.io.Serializable;

/**
 * Names a message and, for a message shown from another place (a pin, a favourite), that source.
 */
public class MessageIdentity implements Serializable {
    private String messageId;
    private String sourceId;
    /**
     * Default for the one-argument constructor; the three-argument constructor overwrites it and
     * can store null.
     */
    private Message.SourceType sourceType = Message.SourceType.TYPE_FROM_MESSAGE;
    /**
     * 0 until setCreateTime runs; MediaImageSet copies the message's create time here.
     */
    private long createTime;

    public MessageIdentity(String messageId) {
        this.messageId = messageId;
    }

    public MessageIdentity(String messageId, String sourceId, Message.SourceType sourceType) {
        this.messageId = messageId;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Message.SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(Message.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
