package com.ss.android.lark.contact.service;

/**
 * The SDK's pushed counts of unread requests: chat requests and contact (friend) requests.
 */
public class SdkChatApplicationBadge {
    private int chatBadge;
    private int friendBadge;

    public int getChatBadge() {
        return chatBadge;
    }

    public void setChatBadge(Integer chatBadge) {
        this.chatBadge = chatBadge == null ? 0 : chatBadge;
    }

    public int getFriendBadge() {
        return friendBadge;
    }

    public void setFriendBadge(Integer friendBadge) {
        this.friendBadge = friendBadge == null ? 0 : friendBadge;
    }
}
