package com.ss.android.lark.chat.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;

/**
 * Sends messages of one type; resend sends a stored message again.
 */
public interface ITypeSender {
    void send(Message message, IGetDataCallback<String> callback, boolean isResend);
}
