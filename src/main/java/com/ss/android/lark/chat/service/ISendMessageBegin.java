package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.entity.message.Message;

/**
 * A send callback that also wants to know when sending really starts (after local preparation such
 * as compressing a video).
 */
public interface ISendMessageBegin {
    void onSendBegin(Message message);
}
