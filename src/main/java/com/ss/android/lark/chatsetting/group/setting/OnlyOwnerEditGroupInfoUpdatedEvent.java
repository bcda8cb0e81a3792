package com.ss.android.lark.chatsetting.group.setting;

import com.ss.android.eventbus.BaseEvent;

/**
 * Whether only the owner may edit the group's name, description and avatar now, as the server set it for the chat.
 */
public class OnlyOwnerEditGroupInfoUpdatedEvent extends BaseEvent {
    private final String chatId;
    private final boolean onlyOwnerEditGroupInfo;

    public OnlyOwnerEditGroupInfoUpdatedEvent(String chatId, boolean onlyOwnerEditGroupInfo) {
        this.chatId = chatId;
        this.onlyOwnerEditGroupInfo = onlyOwnerEditGroupInfo;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isOnlyOwnerEditGroupInfo() {
        return onlyOwnerEditGroupInfo;
    }
}
