/*
 * Exposes the messages that a merger made by createMessageMerger brought back.
 */
package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.entity.message.MessageInfo;

import java.util.List;

public interface IMessageMerger {

    /**
     * 获取拉回来的消息
     */
    List<MessageInfo> getMessages();
}
