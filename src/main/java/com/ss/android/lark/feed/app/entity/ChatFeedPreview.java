/*
 * Holds the display flags of one chat row as plain fields with setters, and reports its card type
 * as CHAT and its id as the chat id.
 */
package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;

/**
 * A feed row of a group or one-to-one chat.
 */
public class ChatFeedPreview extends FeedPreview {
    /**
     * P2P until setChatType is called; the boolean flags below all start false.
     */
    private Chat.Type chatType = Chat.Type.P2P;
    private boolean meeting;
    private boolean secret;
    private boolean bot;
    private boolean onCall;
    private boolean department;
    private boolean allStaff;
    private boolean external;
    private boolean crossTenant;

    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.CHAT;
    }

    /**
     * The chat id is the preview's inherited id field; no separate chat id is kept.
     */
    public String getChatId() {
        return id;
    }

    public Chat.Type getChatType() {
        return chatType;
    }

    public void setChatType(Chat.Type chatType) {
        this.chatType = chatType;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isBot() {
        return bot;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }

    public boolean isOnCall() {
        return onCall;
    }

    public void setOnCall(boolean onCall) {
        this.onCall = onCall;
    }

    public boolean isDepartment() {
        return department;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }

    public boolean isAllStaff() {
        return allStaff;
    }

    public void setAllStaff(boolean allStaff) {
        this.allStaff = allStaff;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    /**
     * A chat shows a tag when it is a department, all-staff or external chat.
     */
    public boolean hasTag() {
        // Only these three flags count: meeting, secret, bot, on-call and cross-tenant chats get
        // no tag from this check.
        return department || allStaff || external;
    }
}
