/*
 * Converts a Notice into CalendarModelData, returning null when the notice or its title is
 * missing.
 */
package com.ss.android.lark.push.rust.calendar;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.CalendarModelData;

public class CalendarReminderNotificationModel implements IPushNotificationModel<CalendarModelData> {
    @Override
    public CalendarModelData toModelData(Notice notice) {
        if(notice == null) return null;

        // 日程提醒的notice 必须要有title
        if(notice.title == null ){
            return null;
        }
        // isRead was set from isOfflinePush in PushNotification, so the model's second argument
        // carries that flag.
        return new CalendarModelData(notice, notice.isRead);
    }

    @Override
    public int getActionType(CalendarModelData data) {
        // Returns 0 for every input.
        return 0;
    }

}
