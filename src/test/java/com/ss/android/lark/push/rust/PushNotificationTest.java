package com.ss.android.lark.push.rust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.app.LarkApplication;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A message notice handed to the push service (as the SDK's notice push and the calendar's reminders hand
 * theirs) reaches the notifications the program's start subscribes: shown, and while the app is in the
 * background the launcher badge counts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LarkApplication.class)
public class PushNotificationTest {

    @Test
    public void aNewMessageInTheBackgroundIsShownAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        LoginInfo info = new LoginInfo();
        info.setUserId("u-notice");
        info.setSession("session");
        info.setTenantId("7");
        accounts.saveLoginInfo(info);
        IBadgeService badge = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
        badge.updateBadge(app, 0);
        try {
            Notice notice = new Notice();
            notice.id = "1234567";
            notice.messageId = "1234567";
            // a one-to-one chat's notification shows the notice's title as its text
            notice.title = "Ada: Lunch at noon?";
            notice.content = "Ada";
            notice.state = PushNotification.PushType.MESSAGE - 1;
            notice.type = Notice.State.NEW;
            notice.timestamp = System.currentTimeMillis();
            notice.chatId = "7001";
            notice.extra = new Notice.Extra();
            notice.extra.chatId = "7001";
            notice.extra.chatType = Chat.Type.P2P;
            notice.extra.channelType = Notice.ChannelType.CHAT;
            JSONObject event = new JSONObject();
            event.put("key_param_notice", notice);
            LarkModuleManager.getModule(IPushModule.class).getPushService().pushRustNotice(event);

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            // in the background the throttler shows its batch after 5 s
            for (int i = 0; i < 750 && shown.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                shown = shadowOf(notifications).getAllNotifications();
            }
            assertEquals(1, shown.size());
            assertEquals("Ada: Lunch at noon?", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(1, badge.getBadgeCount());
        } finally {
            accounts.logout();
        }
    }
}
