package com.ss.android.lark.pin.impl.service;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.impl.MessageService;

import java.util.List;

/**
 * A chat's pins, through the chat module's message service.
 */
public class PinService {

    private PinService() {
    }

    /** Whether the chat has pinned messages. */
    public static void queryPinStatus(String chatId, final IGetDataCallback<Boolean> callback) {
        MessageService.getInstance().getPinnedMessages(chatId, new IGetDataCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                callback.onSuccess(messages != null && !messages.isEmpty());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    /** Pins (isPin) or unpins the message; the callback gets the message id. */
    public static void updatePin(String messageId, boolean isPin, IGetDataCallback<String> callback) {
        MessageService.getInstance().setMessagePinned(messageId, isPin, callback);
    }
}
