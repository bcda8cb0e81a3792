/*
 * Turns calendar model data into notification data through CalendarReminderShowUnitDataPacker and
 * submits the result to the shared NotificationThrottler. pack and show only delegate to
 * buildNotificationData and showNotification.
 */
package com.ss.android.lark.push.rust.calendar;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.CalendarModelData;
import com.ss.android.lark.push.rust.entity.packdata.CalendarNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;

public class CalendarReminderNotificationShowUnit implements IPushNotificationShowUnit<CalendarModelData, CalendarNotificationData> {

    @Override
    public void show(CalendarNotificationData data) {
        showNotification(data);
    }

    @Override
    public CalendarNotificationData pack(CalendarModelData data) {
        return buildNotificationData(data);
    }

    public CalendarNotificationData buildNotificationData(CalendarModelData data) {
        // A new packer is made on each call, since each one is built around a single model.
        CalendarReminderShowUnitDataPacker dataPacker = new CalendarReminderShowUnitDataPacker(data);
        return dataPacker.buildData();
    }

    public void showNotification(CalendarNotificationData data) {
        // Data without a pendingIntent is dropped and never reaches the throttler.
        if (data == null || data.pendingIntent == null)
            return;

        NotificationThrottler.getInstance().submit(data);
    }
}
