package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * A group is being dissolved from this device (true when the request goes out, false when it
 * failed), so the chat window leaves it without telling the user it was dissolved.
 */
public class DissolveGroupByLocalEvent extends BaseEvent {
    private final String chatId;
    private final boolean dissolvedByLocal;

    public DissolveGroupByLocalEvent(String chatId, boolean dissolvedByLocal) {
        this.chatId = chatId;
        this.dissolvedByLocal = dissolvedByLocal;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isDissolvedByLocal() {
        return dissolvedByLocal;
    }
}
