/*
 * Turns a reaction Notice into ReactionModelData by looking up its chat and message through the
 * chat module's services. toModelData and getActionType are the untyped IPushNotificationModel
 * entry points; they cast to the reaction types and delegate. A null result means the chat or the
 * message was not found.
 */
package com.ss.android.lark.push.rust.reaction;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.ReactionModelData;

import java.util.Collections;

public class ReactionNotificationModel implements IPushNotificationModel {
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    public ReactionNotificationModel() {

    }

    @Override
    public int getActionType(Object modelData) {
        return getPriority((ReactionModelData) modelData);
    }

    @Override
    public Object toModelData(Notice notice) {
        return buildModelData(notice);
    }

    public ReactionModelData buildModelData(Notice notice) {
        // The chat is keyed by notice.extra.chatId, not notice.chatId. A missing chat is logged
        // and yields null, so callers must handle a null model.
        Chat chat = chatService.findChats(Collections.singletonList(notice.extra.chatId)).get(notice.extra.chatId);
        if (chat == null) {
            Log.e("ReactionNotification", "chat is null");
            return null;
        }
        // The message is looked up by the notice id itself, and only after the chat was found.
        Message message = messageService.getMessageMap(Collections.singletonList(notice.id)).get(notice.id);
        if (message == null) {
            Log.e("ReactionNotification", "message is null");
            return null;
        }
        return new ReactionModelData(chat, message, notice, notice.isRead);
    }

    /**
     * Always 0 for every reaction model, so getActionType never varies with the data.
     */
    public int getPriority(ReactionModelData reactionModelData) {
        return 0;
    }
}
