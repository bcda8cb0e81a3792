/*
 * Synchronous launch task that creates the app's notification channels through NotificationInitor.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.mine.setting.NotificationInitor;

public class InitNotificationTask extends AbstractLaunchTask {
    @Override
    public void launch(Context context) {
        // 初始化通知渠道
        NotificationInitor.initChannels(context);
    }
}
