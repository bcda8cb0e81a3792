/*
 * Reports send events to performance monitoring and statistics: onSending starts the timer and
 * reports the sent message and any reply, onSendSuccess records the type and text length, and
 * onSendFailed records a failure. One monitor instance is shared by every call on this object.
 */
package com.ss.android.lark.chat.service.impl;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.service.IMessageSendCallback;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.perf.PerfSendMessageMonitor;

public class MonitorMessageSendCallback implements IMessageSendCallback {
    PerfSendMessageMonitor sendMessageMonitor = new PerfSendMessageMonitor();

    @Override
    public void onSendSuccess(MessageInfo messageInfo) {
        Message.Type type = messageInfo.getMessage().getType();
        // Length is counted only for POST, from its content text, and TEXT, from the message text;
        // every other type reports 0.
        long textLength = 0;
        if (type == Message.Type.POST) {
            textLength = ((PostContent) messageInfo.getMessage().getMessageContent()).getText().length();
        } else if (type == Message.Type.TEXT) {
            textLength = MessageUtils.getMessageText(messageInfo.getMessage()).length();
        }
        sendMessageMonitor.success(type.toString(), textLength);
    }

    @Override
    public void onSending(Message message) {
        sendMessageMonitor.start();
        // The parent is looked up only when a parent id is set; otherwise null goes to the reply
        // report.
        Message parentMessage = !TextUtils.isEmpty(message.getParentId()) ? LarkModuleManager.getModule(IChatModule.class).getMessageService().getMessage(message.getParentId()) : null;
        MessageHitPoint.Companion.reportSentMessage(message);
        // The current user id comes from the login module's account manager.
        MessageHitPoint.Companion.reportReplyMessage(parentMessage, message, LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId());
    }

    @Override
    public void onSendFailed(ErrorResult errorResult, Message message) {
        sendMessageMonitor.fail();
    }
}
