/*
 * Packs MessageModelData into a MessageNotificationData through FailedShowUnitDataPacker, then
 * posts it. It calls NotificationUtil directly rather than going through NotificationThrottler or
 * the display factory.
 */
package com.ss.android.lark.push.rust.failed;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

public class FailedNotificationShowUnit implements IPushNotificationShowUnit<MessageModelData, MessageNotificationData> {

    @Override
    public void show(MessageNotificationData notificationData) {
        // The cast is redundant given the generic type; it only forwards to showNotification.
        showNotification((MessageNotificationData) notificationData);
    }

    @Override
    public MessageNotificationData pack(MessageModelData modelData) {
        return buildNotificationData((MessageModelData) modelData);
    }

    public MessageNotificationData buildNotificationData(MessageModelData modelData) {
        // A new packer is made for each model, so each call gets freshly computed hook values; the
        // result is null when the notice has no message id.
        MessageNotificationData notificationData = new FailedShowUnitDataPacker(modelData).packData();
        return notificationData;
    }

    public void showNotification(MessageNotificationData notificationData) {
        // Nothing is posted when packing returned null or no PendingIntent was set, because the
        // notification would have no click target.
        if (null == notificationData || notificationData.pendingIntent == null) {
            return;
        }
        // A notification with null content is dropped silently.
        if (notificationData.content != null) {
            // The builder is keyed by notificationId plus tag, and lights are always on; subText,
            // channelId and priority from the data are not passed.
            NotificationParam param = new NotificationParam.Builder(notificationData.notificationId, notificationData.tag)
                    .pendingIntent(notificationData.pendingIntent)
                    .smallIcon(notificationData.smallIconRes)
                    .largeIconRes(CommonConstants.getAppContext(), notificationData.largeIconRes)
                    .ticker(notificationData.ticker)
                    .title(notificationData.title)
                    .content(notificationData.content)
                    .vibrate(notificationData.vibrate)
                    .light(true)
                    .soundUri(notificationData.soundUri)
                    .notifyMode(notificationData.notifyMode)
                    .build();
            NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
        }
    }
}
