/*
 * Holds three server times of a video chat as primitive longs. The setters take a boxed Long so
 * that a null from a parser stores 0 instead of throwing on unboxing. A 0 from a getter may
 * therefore mean the time was never given.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;

/**
 * Server times (ms) of a video chat's invitation, acceptance and push.
 */
public class ActionTime implements Serializable {
    private static final long serialVersionUID = 1L;
    private long inviteTime;
    private long acceptTime;
    private long pushTime;

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(Long inviteTime) {
        // For example, setInviteTime(null) leaves inviteTime at 0, while setInviteTime(5L) stores
        // 5.
        this.inviteTime = inviteTime == null ? 0 : inviteTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime == null ? 0 : acceptTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(Long pushTime) {
        this.pushTime = pushTime == null ? 0 : pushTime;
    }

    @Override
    public String toString() {
        return "{invite = " + inviteTime + ", accept = " + acceptTime + ", push = " + pushTime + '}';
    }
}
