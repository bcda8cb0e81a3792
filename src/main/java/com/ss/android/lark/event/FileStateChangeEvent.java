package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The file of a file message changed state (a download was asked for); the chat window takes the
 * message out of its list to show it anew.
 */
public class FileStateChangeEvent extends BaseEvent {
    private final String messageId;

    public FileStateChangeEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
