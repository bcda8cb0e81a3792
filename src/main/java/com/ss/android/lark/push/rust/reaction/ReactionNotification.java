/*
 * Holds the one notification handler for reaction notices, pairing a ReactionNotificationModel
 * with a ReactionNotificationShowUnit inside BaseNotification. getInstance builds both on its
 * first call and hands back the same handler afterwards. shouldShow logs the notice ids and the
 * current notify, vibrate and voice switches, then admits the notice only when the reaction-notify
 * switch is on.
 */
package com.ss.android.lark.push.rust.reaction;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.ReactionModelData;
import com.ss.android.lark.push.rust.entity.packdata.ReactionNotificationData;

public class ReactionNotification extends BaseNotification<ReactionModelData, ReactionNotificationData> {
    private static ReactionNotification instance;

    private ReactionNotification(IPushNotificationModel<ReactionModelData> pushNotificationModel, IPushNotificationShowUnit<ReactionModelData, ReactionNotificationData> pushNotificationUnit) {
        super(pushNotificationModel, pushNotificationUnit);
    }

    /**
     * Created on the first call; every later call returns that same object, so the model and show
     * unit are built once.
     */
    public static ReactionNotification getInstance() {
        if (instance == null) {
            ReactionNotificationModel model = new ReactionNotificationModel();
            ReactionNotificationShowUnit unit = new ReactionNotificationShowUnit();
            instance = new ReactionNotification(model, unit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        Log.i("PushNotification Reaction", "Notice key = " + notice.chatId + "Notice message Id = "
                + notice.id + " Push notify :" + PushNotifyStrategy.isReactionNotifyOn()
                + " Push vibrate :" + PushNotifyStrategy.isVibrateOn(false) + " Push voice :" + PushNotifyStrategy.isVoiceOn(false));
        // Only this switch decides the result; the vibrate and voice values are read just for the
        // log line above.
        if (PushNotifyStrategy.isReactionNotifyOn()) {
            return true;
        }
        return false;
    }
}
