/*
 * Renders CalendarNotificationData like the base display, but also passes subText so the calendar
 * subtitle appears.
 */
package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.push.rust.entity.packdata.CalendarNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * {@link CalendarNotificationData} 通知展示器
 */
public class CalendarNotificationDisplay implements INotificationDisplay<CalendarNotificationData> {

    @Override
    public void render(CalendarNotificationData data) {
        // Field mapping matches BaseNotificationDisplay except for the extra subText; lights are
        // always on, and the resource large icon is used.
        NotificationParam param = new NotificationParam.Builder(data.notificationId, data.tag)
                .pendingIntent(data.pendingIntent)
                .smallIcon(data.smallIconRes)
                .largeIconRes(CommonConstants.getAppContext(), data.largeIconRes)
                .ticker(data.ticker)
                .title(data.title)
                .content(data.content)
                .subText(data.subText)
                .vibrate(data.vibrate)
                .light(true)
                .soundUri(data.soundUri)
                .notifyMode(data.notifyMode)
                .channelId(data.channelId)
                .build();
        NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
    }
}
