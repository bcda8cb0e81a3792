package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The user has left a group (or dissolved it), so a window showing that chat closes.
 */
public class QuitGroupEvent extends BaseEvent {
    private final String chatId;
    private final boolean dissolve;

    public QuitGroupEvent(String chatId, boolean dissolve) {
        this.chatId = chatId;
        this.dissolve = dissolve;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isDissolve() {
        return dissolve;
    }
}
