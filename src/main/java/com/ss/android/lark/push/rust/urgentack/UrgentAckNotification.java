/*
 * Supplies one shared urgent-ack notification that joins an UrgentAckNotificationModel and an
 * UrgentAckNotificationShowUnit and passes both to BaseNotification. The only check it adds before
 * display is the global push-notify switch in PushNotifyStrategy.
 */
package com.ss.android.lark.push.rust.urgentack;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentAckModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;

public class UrgentAckNotification  extends BaseNotification<UrgentAckModelData, UrgentNotificationData> {
    private static UrgentAckNotification instance;

    private UrgentAckNotification(IPushNotificationModel<UrgentAckModelData> urgentAckNotificationModel,
            IPushNotificationShowUnit<UrgentAckModelData, UrgentNotificationData> showUnit) {
        super(urgentAckNotificationModel, showUnit);
    }

    /**
     * Creates the model and show unit on the first call only; each later call returns that same
     * instance with the same model and show unit.
     */
    public static UrgentAckNotification getInstance() {
        if (instance == null) {
            UrgentAckNotificationModel model = new UrgentAckNotificationModel();
            UrgentAckNotificationShowUnit showUnit = new UrgentAckNotificationShowUnit();
            instance = new UrgentAckNotification(model,showUnit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // The vibrate and voice flags are only logged here and play no part in the decision below.
        Log.i("PushNotification UrgentACK", "Notice key = " + notice.chatId
                + "Notice message Id = " + notice.id
                + " Notice urgent Id = " + notice.extra.urgentId
                + " Push notify :" + PushNotifyStrategy.isNotifyEnabled()
                + " Push vibrate :" + PushNotifyStrategy.isVibrateEnabled(false)
                + " Push voice :" + PushNotifyStrategy.isVoiceEnabled(false));
        // A notice passes only when push notify is enabled; vibrate and voice settings never block
        // it at this step.
        return PushNotifyStrategy.isNotifyEnabled();
    }

}
