/*
 * Records one pin as a mutable bean that links a message id and a chat id to the operator who
 * pinned it and a time stamp. Each field is set on its own with no checks, so an instance can be
 * half filled. Reference fields stay null and timeStamp stays 0 until they are set.
 */
package com.ss.android.lark.chat.entity.message;

import java.io.Serializable;

/**
 * A message pinned in its chat: by whom and when.
 */
public class Pin implements Serializable {
    private String id;
    private String messageId;
    private String chatId;
    private String operatorId;
    /**
     * The operator has two names, a default one and a display one, kept in separate fields; which
     * one to show is left to callers.
     */
    private String operatorDefaultName;
    private String operatorDisplayName;
    private long timeStamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorDefaultName() {
        return operatorDefaultName;
    }

    public void setOperatorDefaultName(String operatorDefaultName) {
        this.operatorDefaultName = operatorDefaultName;
    }

    public String getOperatorDisplayName() {
        return operatorDisplayName;
    }

    public void setOperatorDisplayName(String operatorDisplayName) {
        this.operatorDisplayName = operatorDisplayName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
