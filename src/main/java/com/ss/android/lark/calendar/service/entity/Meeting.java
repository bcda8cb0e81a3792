/*
 * Holds the ids of an event's meeting chat and two display flags for it, all set and read through
 * plain accessors.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * The meeting chat of an event.
 */
public class Meeting implements Serializable {

    private String id;

    private String chatId;

    /**
     * Like shouldShowScroll, this is false until a caller sets it, as Java's default for a boolean
     * field.
     */
    private boolean firstEntrance;

    private boolean shouldShowScroll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isFirstEntrance() {
        return firstEntrance;
    }

    public void setFirstEntrance(boolean firstEntrance) {
        this.firstEntrance = firstEntrance;
    }

    public boolean isShouldShowScroll() {
        return shouldShowScroll;
    }

    public void setShouldShowScroll(boolean shouldShowScroll) {
        this.shouldShowScroll = shouldShowScroll;
    }
}
