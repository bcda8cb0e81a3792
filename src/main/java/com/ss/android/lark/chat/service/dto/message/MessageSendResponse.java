/*
 * Result of a send: the MessageInfo of the sent message, final and set at construction.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.message.MessageInfo;

/**
 * 发消息返回结果
 */
public class MessageSendResponse {
    public final MessageInfo messageInfo;


    public MessageSendResponse(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
