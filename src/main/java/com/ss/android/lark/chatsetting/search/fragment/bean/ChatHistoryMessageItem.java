package com.ss.android.lark.chatsetting.search.fragment.bean;

/**
 * A message found in the chat: the sender's avatar, the chat it is in and when it was sent (in
 * seconds).
 */
public class ChatHistoryMessageItem extends ChatHistoryItem {
    private String avatarKey;
    private String chatId;
    private long updateTime;

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int getType() {
        return 1;
    }
}
