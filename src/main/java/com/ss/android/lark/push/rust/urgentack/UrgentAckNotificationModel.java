/*
 * Turns a Notice into UrgentAckModelData. It loads the message whose id equals the notice id and,
 * unless that message is an email, also loads the chat named by the message's chat id. If either
 * lookup finds nothing, it logs an error and returns null instead of model data. The chat and
 * message services are fetched once in the constructor and reused on every call. The action type
 * comes from getPriority, which returns 0 for every input.
 */
package com.ss.android.lark.push.rust.urgentack;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentAckModelData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrgentAckNotificationModel implements IPushNotificationModel {

    IChatService chatService;
    IMessageService messageService;


    public UrgentAckNotificationModel(){
        // Both services come from the chat module at construction time, so every later
        // buildModelData call uses these same references.
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    }

    @Override
    public int getActionType(Object data) {
        UrgentAckModelData modelData = (UrgentAckModelData) data;
        return getPriority(modelData);
    }

    @Override
    public Object toModelData(Notice notice) {
        return buildModelData(notice);
    }

    public UrgentAckModelData buildModelData(Notice notice) {
        List<String> messageIds = Collections.singletonList(notice.id);
        // Both lookups go through map-returning batch calls, each given a one-element list and
        // read back by the same key.
        Map<String, Message> messageMap = messageService.getMessageMap(messageIds);
        Message message = messageMap.get(notice.id);
        if (message == null) {
            Log.e("UrgentAckNotification", "message is null");
            return null;
        }
        Chat chat = null;
        // Email messages skip the chat lookup, so their model data carries a null chat; the
        // packer's buildData checks only the message.
        if (message.getType() != Message.Type.EMAIL) {
            List<String> chatIds = Collections.singletonList(message.getChatId());
            Map<String, Chat> chatMap = chatService.findChats(chatIds);
            chat = chatMap.get(message.getChatId());
            if (chat == null) {
                Log.e("UrgentAckNotification", "chat is null");
                return null;
            }
        }
        // The notice's isRead flag is passed as the last constructor argument, next to the chat,
        // message and notice.
        return new UrgentAckModelData(chat, message, notice, notice.isRead);
    }

    /**
     * Returns 0 for any data, so every urgent-ack notice gets the same action type.
     */
    public int getPriority(UrgentAckModelData data) {
       return 0;
    }
}
