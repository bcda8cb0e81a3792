/*
 * Calendar-reminder handler that pairs a CalendarReminderNotificationModel with a
 * CalendarReminderNotificationShowUnit and hands both to BaseNotification. The instance is built
 * on the first getInstance call. The shouldShow override logs the notice ids and the current push
 * settings, then lets a reminder through only when notifications are enabled.
 */
package com.ss.android.lark.push.rust.calendar;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.CalendarModelData;
import com.ss.android.lark.push.rust.entity.packdata.CalendarNotificationData;

public class CalendarRemindNotification extends BaseNotification<CalendarModelData, CalendarNotificationData> {

    private static CalendarRemindNotification instance;

    private CalendarRemindNotification(IPushNotificationModel<CalendarModelData> model,
                                       IPushNotificationShowUnit<CalendarModelData, CalendarNotificationData> showUnit) {
        super(model, showUnit);
    }

    /**
     * Later calls return the stored instance, so the model and show unit are created only once.
     */
    public static CalendarRemindNotification getInstance() {
        if (instance == null) {
            CalendarReminderNotificationModel model = new CalendarReminderNotificationModel();
            CalendarReminderNotificationShowUnit showUnit = new CalendarReminderNotificationShowUnit();
            instance = new CalendarRemindNotification(model, showUnit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // The vibrate and voice flags are only logged, each queried with false as the argument;
        // they do not affect the result.
        Log.i("PushNotification Calendar", "Notice key = " + notice.chatId + "Notice message Id = " + notice.id
        + " Push notify :" + PushNotifyStrategy.isNotifyEnabled()
        + " Push vibrate :" + PushNotifyStrategy.isVibrateEnabled(false)
        + " Push voice :" +  PushNotifyStrategy.isVoiceEnabled(false));
        return PushNotifyStrategy.isNotifyEnabled();
    }
}
