package com.ss.android.lark.chatsetting.group.setting;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * Who may mention everyone in the chat now, as the server set it.
 */
public class OnlyOwnerAtAllEvent extends BaseEvent {
    private final String chatId;
    private final Chat.AtAllPermission permission;

    public OnlyOwnerAtAllEvent(String chatId, Chat.AtAllPermission permission) {
        this.chatId = chatId;
        this.permission = permission;
    }

    public String getChatId() {
        return chatId;
    }

    public Chat.AtAllPermission getPermission() {
        return permission;
    }
}
