/*
 * Holds, for one message, the ids of the chatters who confirmed its urgent and of those who have
 * not. Both lists start empty rather than null. The setters store whatever list they are given,
 * null included, and the getters return that stored list itself.
 */
package com.ss.android.lark.ding.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Who has and who has not confirmed an urgent (ding) message.
 */
public class DingStatus implements Serializable {
    private String messageId;
    private List<String> confirmedChatterIds = new ArrayList<>();
    private List<String> unconfirmedChatterIds = new ArrayList<>();

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public List<String> getConfirmedChatterIds() {
        return confirmedChatterIds;
    }

    public void setConfirmedChatterIds(List<String> confirmedChatterIds) {
        this.confirmedChatterIds = confirmedChatterIds;
    }

    public List<String> getUnconfirmedChatterIds() {
        return unconfirmedChatterIds;
    }

    public void setUnconfirmedChatterIds(List<String> unconfirmedChatterIds) {
        this.unconfirmedChatterIds = unconfirmedChatterIds;
    }
}
