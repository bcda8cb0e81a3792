/*
 * Cancels chat-message notifications for a payload whose "params_message_info" entry holds a
 * MessageInfo. For a message sent by the current user it acts only when the message is disabled.
 * For a message from someone else it acts once the user has read it. Each case cancels two
 * notification ids derived from the message's ids by a modulus-and-multiply scheme.
 */
package com.ss.android.lark.push.rust.cancel;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * Function: 仅用于处理取消消息类型的通知
 */
public class MessageCancelEvent implements ICancelEvent {
    public static MessageCancelEvent getInstance() {
        return MessageCancelEvent.Holder.instance;
    }

    private MessageCancelEvent() {
    }

    public void handle(JSONObject jsonObject) {
        // The entry must be a MessageInfo, since any other type fails this cast.
        MessageInfo messageInfo = (MessageInfo) jsonObject.get("params_message_info");
        Message message = messageInfo.getMessage();
        if (message.isFromMe()) {
            if (message.isMessageDisable()) {
                cancelDisabledNotifications(message);
            }
        } else if (message.isMeRead()) {
            cancelReadNotifications(message);
        }
    }

    /**
     * Function: 取消已读消息的通知
     */
    private void cancelReadNotifications(Message message) {
        // The cast applies before the remainder, so the parsed long is narrowed to int first; for
        // chat id 1234567 this gives 4567 and a base id of 45670000.
        int chatId = (int) Long.parseLong(message.getChatId()) % 10000;
        int chatNotificationBaseId = chatId * 10000;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(chatNotificationBaseId);

        // The same scheme runs on the message id, so one read message clears both the chat-level
        // and the message-level notification id.
        int messageId = (int) Long.parseLong(message.getId()) % 10000;
        int messageNotificationBaseId = messageId * 10000;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(messageNotificationBaseId);
    }

    /**
     * Function: 取消撤回消息的通知
     */
    private void cancelDisabledNotifications(Message message) {
        // Both ids here come from the message id. For id 20005 the first is 20005 % 10001 = 3,
        // giving 30003, and the second is 20005 % 10003 = 10002, giving 100050006.
        int chatId = (int) (Long.parseLong(message.getId()) % 10001);
        int chatNotificationBaseId = chatId * 10001;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(chatNotificationBaseId);

        int messageId = (int) (Long.parseLong(message.getId()) % 10003);
        int messageNotificationBaseId = messageId * 10003;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(messageNotificationBaseId);
    }


    static class Holder {
        public final static MessageCancelEvent instance = new MessageCancelEvent();

        private Holder() {
        }
    }
}
