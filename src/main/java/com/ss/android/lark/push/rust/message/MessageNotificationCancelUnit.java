/*
 * Removes the system notifications that belong to a message notice. cancel reads the notice from
 * the model data and checks that the message id, extra and chat id are present. It then derives
 * two ids with the formula MessageShowUnitDataPacker.getNotificationId uses, one from the chat id
 * and one from the message id, and cancels both, because a posted message notification may be
 * keyed either way.
 */
package com.ss.android.lark.push.rust.message;

import android.text.TextUtils;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.rust.common.IPushNotificationCancelUnit;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationUtil;

public class MessageNotificationCancelUnit implements IPushNotificationCancelUnit<MessageModelData> {

    private Notice notice;
    private String messageId;
    private String chatId;

    @Override
    public void cancel(MessageModelData modelData) {
        notice = modelData.getNotice();
        messageId = notice.id;
        if (TextUtils.isEmpty(messageId) || notice.extra == null) {
            Log.e("MessageNotificationCancelUnit", "messageId or notice extra is null");
            return;
        }
        chatId = notice.extra.chatId;
        if (TextUtils.isEmpty(chatId)) {
            Log.e("MessageNotificationCancelUnit", "chatId extra is null");
            return;
        }
        // The cast binds before %, so the parsed long is narrowed to int, then reduced and scaled:
        // chatId "123456" gives 3456 * 10000 = 34560000. A non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        int cancelNotificationId = (int) Long.parseLong(chatId) % 10000 * 10000;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(cancelNotificationId);
        cancelNotificationId = (int) Long.parseLong(messageId) % 10000 * 10000;
        NotificationUtil.inst(CommonConstants.getAppContext()).cancel(cancelNotificationId);
    }
}
