/*
 * Holds the one notification handler for urgent notices, pairing an UrgentNotificationModel with
 * an UrgentNotificationShowUnit inside BaseNotification. getInstance creates both on its first
 * call and reuses them afterwards. shouldShow writes the notice's chat, message and urgent ids to
 * the log, along with the notify, vibrate and voice switches. It admits the notice only when the
 * urgent-notify switch is on.
 */
package com.ss.android.lark.push.rust.urgent;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.lark.signinsdk.base.Log;

public class UrgentNotification extends BaseNotification<UrgentModelData, UrgentNotificationData> {
    private static UrgentNotification instance;

    private UrgentNotification(IPushNotificationModel<UrgentModelData> pushNotificationModel, IPushNotificationShowUnit<UrgentModelData, UrgentNotificationData> pushNotificationUnit) {
        super(pushNotificationModel, pushNotificationUnit);
    }

    public static UrgentNotification getInstance() {
        // The handler is created on the first call; every later call returns the same object with
        // the same model and show unit.
        if (instance == null) {
            UrgentNotificationModel model = new UrgentNotificationModel();
            UrgentNotificationShowUnit unit = new UrgentNotificationShowUnit();
            instance = new UrgentNotification(model, unit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // notice.extra.urgentId is read while the log text is built, so a notice whose extra is
        // null throws here, before the switch is checked.
        Log.i("PushNotification Urgent", "Notice key = " + notice.chatId + "Notice message Id = "
                + notice.id + " Notice urgent Id = " + notice.extra.urgentId + "Notice Id" + notice.chatId + "Push notify :" + PushNotifyStrategy.isUrgentNotifyOn()
                + " Push vibrate :" + PushNotifyStrategy.isVibrateOn(false) + " Push voice :" + PushNotifyStrategy.isVoiceOn(false));
        // The result depends only on isUrgentNotifyOn; the vibrate and voice values are only
        // logged.
        if (PushNotifyStrategy.isUrgentNotifyOn()) {
            return true;
        }
        return false;
    }
}
