package com.ss.android.lark.chat.entity.chat;

import java.io.Serializable;

/**
 * The per-user settings of one chat: unread reminder, update time and whether it is folded into the box.
 */
public class ChatSetting implements Serializable {
    private String chatId;
    private boolean unReadRemindEnabled;
    private long chatUpdateTime;
    private boolean inBox;

    public ChatSetting() {
    }

    public ChatSetting(String chatId, boolean unReadRemindEnabled, long chatUpdateTime) {
        this(chatId, unReadRemindEnabled, chatUpdateTime, false);
    }

    public ChatSetting(String chatId, boolean unReadRemindEnabled, long chatUpdateTime, boolean inBox) {
        this.chatId = chatId;
        this.unReadRemindEnabled = unReadRemindEnabled;
        this.chatUpdateTime = chatUpdateTime;
        this.inBox = inBox;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isUnReadRemindEnabled() {
        return unReadRemindEnabled;
    }

    public void setUnReadRemindEnabled(boolean unReadRemindEnabled) {
        this.unReadRemindEnabled = unReadRemindEnabled;
    }

    public long getChatUpdateTime() {
        return chatUpdateTime;
    }

    public void setChatUpdateTime(long chatUpdateTime) {
        this.chatUpdateTime = chatUpdateTime;
    }

    public boolean isInBox() {
        return inBox;
    }

    public void setInBox(boolean inBox) {
        this.inBox = inBox;
    }

    /** The chat's update time as the server sends it (seconds); none counts as 0. */
    public void setUpdateTime(Long updateTime) {
        this.chatUpdateTime = updateTime == null ? 0 : updateTime;
    }

    /** Whether unread messages remind; none counts as no. */
    public void setRemind(Boolean remind) {
        this.unReadRemindEnabled = remind != null && remind;
    }
}
