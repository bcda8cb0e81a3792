package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.message.Message;

/**
 * The message a file came from was recalled, so the file is gone from the chat.
 */
public class SourceMessageRecalledEvent extends BaseEvent {
    public final Message message;

    public SourceMessageRecalledEvent(Message message) {
        this.message = message;
    }
}
