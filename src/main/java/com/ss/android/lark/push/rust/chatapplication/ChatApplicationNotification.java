/*
 * Shows a notification for chat application notices by plugging a model and a show unit into the
 * BaseNotification pipeline. No cancel unit is supplied, so CANCEL actions would be dropped. The
 * only gate is the global notify setting.
 */
package com.ss.android.lark.push.rust.chatapplication;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.ChatApplicationModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;

public class ChatApplicationNotification extends BaseNotification<ChatApplicationModelData, BaseNotificationData> {
    private static ChatApplicationNotification instance;

    private ChatApplicationNotification(IPushNotificationModel<ChatApplicationModelData> model, IPushNotificationShowUnit<ChatApplicationModelData, BaseNotificationData> showUnit) {
        super(model, showUnit);
    }

    public static ChatApplicationNotification getInstance() {
        // Created lazily on the first call with fresh model and show unit objects; later calls
        // return that same instance.
        if (instance == null) {
            ChatApplicationNotificationModel model = new ChatApplicationNotificationModel();
            ChatApplicationNotificationShowUnit showUnit = new ChatApplicationNotificationShowUnit();
            instance = new ChatApplicationNotification(
                    model,
                    showUnit
            );
        }
        return instance;
    }

    @Override
    public boolean shouldShow(Notice notice) {
        return PushNotifyStrategy.isNotifyEnabled();
    }
}
