package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.message.Message;

/**
 * Progress of saving a file message to the cloud documents changed; progress is the state code the
 * save reported (0 when it succeeded).
 */
public class SaveToNutProgressChangeEvent extends BaseEvent {
    private final Message message;
    private final int progress;

    public SaveToNutProgressChangeEvent(Message message, int progress) {
        this.message = message;
        this.progress = progress;
    }

    public Message getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }
}
