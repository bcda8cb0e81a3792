/*
 * Renders UrgentNotificationData with the same field mapping as the base display, posting it
 * through NotificationUtil.
 */
package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * {@link UrgentNotificationData} 通知展示器
 */
public class UrgentNotificationDisplay implements INotificationDisplay<UrgentNotificationData> {

    @Override
    public void render(UrgentNotificationData data) {
        // Passes the resource large icon and channel id, and lights are always on; subText and
        // priority from the data are not used.
        NotificationParam param = new NotificationParam.Builder(data.notificationId, data.tag)
                .pendingIntent(data.pendingIntent)
                .smallIcon(data.smallIconRes)
                .largeIconRes(CommonConstants.getAppContext(), data.largeIconRes)
                .ticker(data.ticker)
                .title(data.title)
                .content(data.content)
                .vibrate(data.vibrate)
                .light(true)
                .soundUri(data.soundUri)
                .notifyMode(data.notifyMode)
                .channelId(data.channelId)
                .build();
        NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
    }
}
