package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.message.MessageInfo;

/**
 * A message sent from one screen (a thread) went out: other screens showing its chat update it.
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
