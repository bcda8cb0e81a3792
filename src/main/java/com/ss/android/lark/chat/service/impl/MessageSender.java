/*
 * Routes sends and resends to a per-type sender, where only MEDIA has one; every other type goes
 * straight to the message service.
 */
package com.ss.android.lark.chat.service.impl;

import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.ITypeSender;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.HashMap;
import java.util.Map;

public class MessageSender {

    /**
     * Built on the first getSender call; volatile so other threads see the filled map once the
     * reference is set.
     */
    public volatile static Map<Message.Type, ITypeSender> senders;

    public static void send(Message message, IGetDataCallback<String> callback) {
        ITypeSender sender = getSender(message);
        if (sender != null) {
            sender.send(message, callback, false);
        } else {
            // No type sender: a first send asks the message service to fetch the message text by
            // cId.
            MessageService.getInstance().fetchMessageText(message.getcId(), callback);
        }
    }


    @Nullable
    private static ITypeSender getSender(Message message) {
        if (senders == null) {
            Map<Message.Type, ITypeSender> map = new HashMap<>(4);
            map.put(Message.Type.MEDIA, new MediaTypeSender());
            senders = map;
        }
        return senders.get(message.getType());
    }

    public static void resend(Message message, IGetDataCallback<String> callback) {
        ITypeSender sender = getSender(message);
        if (sender != null) {
            sender.send(message, callback, true);
        } else {
            // No type sender: a resend sends by cId through the message service obtained from the
            // chat module.
            LarkModuleManager.getModule(IChatModule.class).getMessageService().sendMessageById(message.getcId(), callback);
        }
    }


}
