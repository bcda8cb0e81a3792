package com.ss.android.lark.chatsetting.group.setting;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * Whether members may share the chat's group card now, as the server set it.
 */
public class MemberCanShareEvent extends BaseEvent {
    private final String chatId;
    private final Chat.ShareCardPermission permission;

    public MemberCanShareEvent(String chatId, Chat.ShareCardPermission permission) {
        this.chatId = chatId;
        this.permission = permission;
    }

    public String getChatId() {
        return chatId;
    }

    public Chat.ShareCardPermission getPermission() {
        return permission;
    }
}
