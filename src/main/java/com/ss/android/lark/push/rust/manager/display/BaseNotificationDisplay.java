/*
 * Renders plain BaseNotificationData by copying its fields into a NotificationParam and posting it
 * through NotificationUtil.
 */
package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * {@link BaseNotificationData} 通知展示器
 */
public class BaseNotificationDisplay implements INotificationDisplay<BaseNotificationData> {

    @Override
    public void render(BaseNotificationData data) {
        // Uses the resource large icon and channel id; subText and priority are not passed, unlike
        // the calendar display, which adds subText.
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
