/*
 * Adds chat-only values to the shared row fields of BaseSelectBean. Each field is set and read as
 * given, with no checks or derived values, so counts stay 0, the type null and remind false until
 * set.
 */
package com.ss.android.lark.groupchat.bean;

import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * A chat found by the picker's search: its type, how many members and users it has, its unread
 * counts and whether it notifies. Its type code is 1.
 */
public class ChatSelectBean extends BaseSelectBean {
    /**
     * Null until setChatType is called; nothing here derives it from the counts.
     */
    private Chat.Type chatType;
    private int memberCount;
    private int userCount;
    private int newMessageCount;
    private int noBadgedNewMsgCount;
    private boolean remind;

    public Chat.Type getChatType() {
        return chatType;
    }

    public void setChatType(Chat.Type chatType) {
        this.chatType = chatType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public int getNoBadgedNewMsgCount() {
        return noBadgedNewMsgCount;
    }

    public void setNoBadgedNewMsgCount(int noBadgedNewMsgCount) {
        this.noBadgedNewMsgCount = noBadgedNewMsgCount;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    /**
     * Fixed at 1 for every instance, so code holding only a BaseSelectBean can tell this chat row
     * from a chatter row by its code.
     */
    @Override
    public int getType() {
        return 1;
    }
}
