/*
 * Handles notices for failed messages by pairing FailedNotificationModel, which turns a Notice
 * into MessageModelData, with FailedNotificationShowUnit, which packs and posts the notification.
 * Both parts are created once, inside getInstance, and handed to the base notification class.
 * shouldShow lets every notice through after logging it.
 */
package com.ss.android.lark.push.rust.failed;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;

public class FailedNotification extends BaseNotification<MessageModelData, MessageNotificationData> {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FailedNotification instance;

    private FailedNotification(IPushNotificationModel<MessageModelData> model, IPushNotificationShowUnit<MessageModelData, MessageNotificationData> showUnit) {
        super(model, showUnit);
    }

    public static FailedNotification getInstance() {
        // Built lazily on first use and reused afterwards, so the model and show unit are created
        // only once.
        if (instance == null) {
            //push模型
            FailedNotificationModel model = new FailedNotificationModel();
            //通知栏展示单元
            FailedNotificationShowUnit showUnit = new FailedNotificationShowUnit();
            instance = new FailedNotification(model, showUnit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // Logs the chat id and message id, then accepts the notice unconditionally.
        Log.i("PushNotification Failed QuasiMessage", "Notice key = " + notice.chatId + "Notice message Id = " + notice.id);
        return true;
    }
}
