package com.ss.android.lark.chatsetting.group.setting;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * Who may add members to the chat now, as the server set it.
 */
public class OnlyOwnerAddMemberEvent extends BaseEvent {
    private final String chatId;
    private final Chat.AddMemberPermission permission;

    public OnlyOwnerAddMemberEvent(String chatId, Chat.AddMemberPermission permission) {
        this.chatId = chatId;
        this.permission = permission;
    }

    public String getChatId() {
        return chatId;
    }

    public Chat.AddMemberPermission getPermission() {
        return permission;
    }
}
