/*
 * Packs chat application model data into notification data, using a fresh packer per call, and
 * hands the result to the NotificationThrottler singleton.
 */
package com.ss.android.lark.push.rust.chatapplication;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.ChatApplicationModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;

public class ChatApplicationNotificationShowUnit implements IPushNotificationShowUnit<ChatApplicationModelData,BaseNotificationData> {
    @Override
    public BaseNotificationData pack(ChatApplicationModelData modelData) {
        BaseNotificationData baseNotificationData =  new ChatApplicationShowUnitDataPacker(modelData).pack();
        return baseNotificationData;
    }

    @Override
    public void show(BaseNotificationData notificationData) {
        // Null data, or data without a content intent, is dropped rather than submitted to the
        // throttler.
        if (notificationData == null || notificationData.pendingIntent == null) {
            return;
        }
        NotificationThrottler.getInstance().submit(notificationData);
    }
}
