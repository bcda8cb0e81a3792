/*
 * Provides the single shared handler for chat-message push notifications, built on
 * BaseNotification. The first getInstance call wires a MessageNotificationModel, a
 * MessageNotificationShowUnit and a MessageNotificationCancelUnit into the base class, and later
 * calls return that same object. shouldShow is the message-specific gate: it logs the notice ids
 * with the current notify, vibrate and sound decisions, then returns
 * PushNotifyStrategy.shouldNotify for this message id and chat id.
 */
package com.ss.android.lark.push.rust.message;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationCancelUnit;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.lark.signinsdk.base.Log;

public class MessageNotification extends BaseNotification<MessageModelData,MessageNotificationData> {

    /**
     * Created lazily by getInstance and reused afterwards; the constructor is private, so
     * getInstance is the only way to obtain one.
     */
    private static MessageNotification instance;

    private MessageNotification(IPushNotificationModel<MessageModelData> pushNotificationModel,
                     IPushNotificationShowUnit<MessageModelData, MessageNotificationData> showUnit,
                     IPushNotificationCancelUnit<MessageModelData> cancelUnit) {
        super(pushNotificationModel, showUnit, cancelUnit);
    }

    public static MessageNotification getInstance() {
        if (null == instance) {
            IPushNotificationModel<MessageModelData> pushNotificationModel = new MessageNotificationModel();
            IPushNotificationShowUnit<MessageModelData, MessageNotificationData> showUnit = new MessageNotificationShowUnit();
            IPushNotificationCancelUnit<MessageModelData> cancelUnit = new MessageNotificationCancelUnit();
            instance = new MessageNotification(pushNotificationModel, showUnit, cancelUnit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // The logged values come from separate PushNotifyStrategy queries, so the notify value
        // printed here is computed apart from the one returned below. Both the log and the return
        // read notice.extra.chatId, so the notice passed in must have extra set.
        Log.i("PushNotification Message", "Notice key = " + notice.chatId
                + "Notice message Id = "
                + notice.id
                + " Push notify :"
                + Boolean.toString(PushNotifyStrategy.shouldNotify(notice
                .id,
                notice.extra.chatId,
                false)) + " Push vibrate :"
                + Boolean.toString(PushNotifyStrategy.isVibrateEnabled(false))
                + " Push voice :"
                + Boolean.toString(PushNotifyStrategy
                .isSoundEnabled(false)));
        return PushNotifyStrategy.shouldNotify
                (notice
                        .id,
                        notice.extra.chatId,
                        false);

    }

}
