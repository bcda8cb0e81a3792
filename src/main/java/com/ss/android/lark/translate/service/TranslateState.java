package com.ss.android.lark.translate.service;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;

import java.io.Serializable;

/**
 * Where the translation of one message stands: the message (with its translate language), the
 * translation when there is one, or the error that stopped it.
 */
public class TranslateState implements Serializable {
    private final String messageId;
    private final Message message;
    private final TranslateInfo translateInfo;
    private final String error;

    public TranslateState(String messageId, Message message, TranslateInfo translateInfo, String error) {
        this.messageId = messageId;
        this.message = message;
        this.translateInfo = translateInfo;
        this.error = error;
    }

    public String getMessageId() {
        return messageId;
    }

    public Message getMessage() {
        return message;
    }

    public TranslateInfo getTranslateInfo() {
        return translateInfo;
    }

    /**
     * Null when the translation worked.
     */
    public String getError() {
        return error;
    }
}
