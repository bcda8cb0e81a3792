package com.ss.android.lark.ding.service;

import com.ss.android.lark.ding.entity.DingStatus;

import java.io.Serializable;

/**
 * One urgent (ding) on a message, as parsed from the SDK's Urgent: its id, the message, how it was
 * sent, when, and the chatter it is addressed to, who acknowledges it (ackChatterId).
 * Travels in push payloads ("params_ding_info"), hence Serializable.
 */
public class DingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String messageId;
    private UrgentType type;
    private long sendTime;
    private String ackChatterId;
    private DingStatus dingStatus;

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

    public UrgentType getType() {
        return type;
    }

    public void setType(UrgentType type) {
        this.type = type;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getAckChatterId() {
        return ackChatterId;
    }

    public void setAckChatterId(String ackChatterId) {
        this.ackChatterId = ackChatterId;
    }

    /**
     * The chatter the urgent is for: the one whose acknowledgement it waits on.
     */
    public String getUserId() {
        return ackChatterId;
    }

    /**
     * The chatter who acknowledged the urgent (set on an acknowledgement push).
     */
    public String getOperatorId() {
        return ackChatterId;
    }

    public DingStatus getDingStatus() {
        return dingStatus;
    }

    public void setDingStatus(DingStatus dingStatus) {
        this.dingStatus = dingStatus;
    }
}
