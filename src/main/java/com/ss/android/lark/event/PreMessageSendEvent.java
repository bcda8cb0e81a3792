package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.message.MessageInfo;

/**
 * A message has been handed to the sender and is shown as sending; windows showing its chat take
 * it into their list before the server answers.
 */
public class PreMessageSendEvent extends BaseEvent {
    private final MessageInfo messageInfo;

    public PreMessageSendEvent(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }
}
