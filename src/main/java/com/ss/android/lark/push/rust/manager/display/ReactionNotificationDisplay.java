/*
 * Renders ReactionNotificationData, using the bitmap large icon when present and otherwise the
 * launcher drawable; the data's largeIconRes is never read.
 */
package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.module.R;
import com.ss.android.lark.push.rust.entity.packdata.ReactionNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * {@link ReactionNotificationData} 通知展示器
 */
public class ReactionNotificationDisplay implements INotificationDisplay<ReactionNotificationData> {

    @Override
    public void render(ReactionNotificationData data) {
        // The shared settings are collected first, so the two branches below differ only in the
        // large icon.
        NotificationParam.Builder builder = new NotificationParam.Builder(data.notificationId, data.tag)
                .pendingIntent(data.pendingIntent)
                .smallIcon(data.smallIconRes)
                .content(data.content)
                .title(data.title)
                .ticker(data.ticker)
                .vibrate(data.vibrate)
                .light(true)
                .soundUri(data.soundUri)
                .notifyMode(data.notifyMode)
                .channelId(data.channelId);
        // A missing bitmap falls back to R.drawable.ic_launcher rather than to the data's own
        // resource id.
        if (data.largeIcon != null) {
            NotificationParam param = builder.largeIcon(data.largeIcon).build();
            NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
        } else {
            NotificationParam param = builder.largeIconRes(CommonConstants.getAppContext(), R.drawable.ic_launcher).build();
            NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
        }
    }
}
