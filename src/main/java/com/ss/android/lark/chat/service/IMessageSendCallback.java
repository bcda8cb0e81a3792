package com.ss.android.lark.chat.service;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;

/**
 * 发消息回调
 */
public interface IMessageSendCallback {

    /**
     * 发送intercept前回调，此时只有message
     */
    void onSending(Message message);


    /**
     * 发送失败，未进入intercept前回调，此时只有message
     */
    void onSendFailed(ErrorResult errorResult, Message message);

    /**
     * 发送成功
     */
    void onSendSuccess(MessageInfo messageInfos);
}
