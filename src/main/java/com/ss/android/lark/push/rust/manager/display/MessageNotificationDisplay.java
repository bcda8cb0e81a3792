/*
 * Renders MessageNotificationData using the bitmap large icon and summary text, then hands the
 * posted Notification and the data's unread count to the badge service.
 */
package com.ss.android.lark.push.rust.manager.display;

import android.app.Notification;

import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * {@link MessageNotificationData} 通知展示器
 */
public class MessageNotificationDisplay implements INotificationDisplay<MessageNotificationData> {

    /**
     * The badge service is looked up once, when this display is created inside the factory.
     */
    IBadgeService badgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();

    @Override
    public void render(MessageNotificationData data) {
        NotificationParam param = new NotificationParam.Builder(data.notificationId, data.tag)
                .pendingIntent(data.pendingIntent)
                .smallIcon(data.smallIconRes)
                .largeIcon(data.largeIcon)
                .ticker(data.ticker)
                .title(data.title)
                .content(data.content)
                .summaryText(data.summaryText)
                .vibrate(data.vibrate)
                .light(true)
                .soundUri(data.soundUri)
                .notifyMode(data.notifyMode)
                .channelId(data.channelId)
                .build();
        // The Notification returned by the post is what the badge service receives, so the badge
        // update follows the post.
        Notification notification = NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
        //设置角标
        badgeService.updateBadge(notification, data.badgeCount);
    }
}
