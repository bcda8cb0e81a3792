/*
 * Completes an UnConfirmDingInfo by fetching any missing message info and chat from the chat
 * module services. It reports whether the item is usable.
 */
package com.ss.android.lark.ding;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class DingHelper {
    /**
     * Both services are looked up once, when the class is initialised, and shared by all calls.
     */
    private static IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();

    /**
     * Fields already set on the item are kept and only missing ones are fetched, and a fetched
     * value is written back into the item. It returns false for a null item or when a needed
     * lookup finds nothing. An item may already have been partly filled before it returns false.
     */
    public static boolean resolveDingInfo(UnConfirmDingInfo item) {
        if (item != null) {
            String messageId = item.getMessageId();

            if (item.getMessageInfo() == null) {
                MessageInfo messageInfo = messageService.getMessageInfo(messageId);
                if (messageInfo == null) {
                    return false;
                } else  {
                    item.setMessageInfo(messageInfo);
                }
            }

            // Email messages skip the chat lookup, so an email item can return true with no chat
            // set.
            if (item.getMessageInfo().getMessage().getType() != Message.Type.EMAIL && item.getChat() == null) {
                Chat chat = chatService.findChat(item.getMessageInfo().getMessage().getChatId());
                if (chat == null) {
                    return false;
                } else {
                    item.setChat(chat);
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
