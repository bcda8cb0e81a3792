/*
 * Routing fields shared by every send request; subclasses add the payload, and
 * MessageDtoTransformer fills these from the send params.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.message.Message;

/**
 * 发消息基本请求
 */
public abstract class MessageRequest {
    public Message.Type type;
    public Channel.Type channelType;
    public String chatId;
    public String threadId;
    public String quoteId;
    public String parentId;
    public String rootId;
}
