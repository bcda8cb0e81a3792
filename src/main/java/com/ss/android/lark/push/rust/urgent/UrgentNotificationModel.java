/*
 * Turns an urgent Notice into UrgentModelData by fetching its message, the message's chat, and the
 * chatter named by the message's recaller id, all through the chat module's services. The untyped
 * toModelData and getActionType methods cast and delegate to the typed ones. A null result means
 * the message was not found, or, for a non-email message, the chat was not found.
 */
package com.ss.android.lark.push.rust.urgent;

import android.text.TextUtils;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentModelData;

import java.util.Collections;

public class UrgentNotificationModel implements IPushNotificationModel {
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    public UrgentNotificationModel() {

    }

    @Override
    public int getActionType(Object modelData) {
        return getPriority((UrgentModelData) modelData);
    }

    @Override
    public Object toModelData(Notice notice) {
        return buildModelData(notice);
    }

    public UrgentModelData buildModelData(Notice notice) {
        // The message is looked up first because the chat id is taken from the message, not from
        // the notice as in the reaction model.
        Message message = messageService.getMessageMap(Collections.singletonList(notice.id)).get(notice.id);
        if (message == null) {
            Log.e("UrgentNotification", "message is null");
            return null;
        }
        Chat chat = null;
        // Email messages skip the chat lookup and carry a null chat into the model.
        if (message.getType() != Message.Type.EMAIL) {
            chat = chatService.findChats(Collections.singletonList(message.getChatId())).get(message.getChatId());
            if (chat == null) {
                Log.e("UrgentNotification", "chat is null");
                return null;
            }
        }
        Chatter reCaller = null;
        // A recaller is looked up only when the message has a non-empty recaller id, and whatever
        // the lookup returns is passed on as is; otherwise it stays null.
        if (!TextUtils.isEmpty(message.getRecallerId())) {
            reCaller = chatterService.getChatterById(message.getRecallerId());
        }
        // The model always receives the message and notice; the chat is null for email messages,
        // and the recaller is null without a recaller id.
        return new UrgentModelData(chat, message, notice, reCaller, notice.isRead);
    }

    /**
     * Always 0, so getActionType gives the same value for every urgent model.
     */
    public int getPriority(UrgentModelData urgentModelData) {
        return 0;
    }
}
