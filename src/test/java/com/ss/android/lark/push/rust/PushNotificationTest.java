package com.ss.android.lark.push.rust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * A message notice pushed by the SDK reaches the notifications the program's start subscribes: shown,
 * and while the app is in the background the launcher badge counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aNewMessageInTheBackgroundIsShownAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        SignedIn.as("5101", "Nora");
        IBadgeService badge = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
        badge.updateBadge(app, 0);
        try {
            // a one-to-one chat's notification shows the notice's title as its text
            pushNotice("1234567", com.bytedance.lark.pb.Notice.State.NEW, com.bytedance.lark.pb.Notice.Type.NORMAL,
                    "Ada: Lunch at noon?", "Ada", "7001", com.bytedance.lark.pb.Notice.Extra.ChatType.P2P);
            // in the background the throttler shows its batch after 5 s
            List<Notification> shown = shown(app);
            assertEquals(1, shown.size());
            assertEquals("Ada: Lunch at noon?", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(1, badge.getBadgeCount());
        } finally {
            accounts.logout();
        }
    }

    @Test
    public void anUrgentNoticeNamesTheUserItsMessageNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        SignedIn.as("5102", "Nora");
        try {
            // an urgent's notice, as the notice push routes it to the urgent notification
            Notification shown = shownForAdasMessage("2345678", "7002", com.bytedance.lark.pb.Notice.State.DELETE,
                    com.bytedance.lark.pb.Notice.Type.URGENT, "Ada", "call me");
            // the urgent label, then the name of the user the message names
            assertEquals(app.getString(com.ss.android.lark.module.R.string.Lark_Legacy_DingLabel) + "Ada", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        } finally {
            accounts.logout();
        }
    }

    @Test
    public void anUrgentNoticeWithVibrationOffShowsTheDingTextInsteadOfTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        SignedIn.as("5104", "Nora");
        try {
            LarkModuleManager.getModule(ISettingModule.class).getSettingService().setVibrateOn(false);
            Notification shown = shownForAdasMessage("3456789", "7004", com.bytedance.lark.pb.Notice.State.DELETE,
                    com.bytedance.lark.pb.Notice.Type.NORMAL, "Ada: call me", "Ada");
            // with vibration off a group's urgent shows the group ding text, not the message
            assertEquals(app.getString(com.ss.android.lark.module.R.string.Lark_Legacy_DingGroup), String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        } finally {
            accounts.logout();
        }
    }

    @Test
    public void tappingAReactionNoticeWithVibrationOffOpensTheFeed() throws Exception {
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        SignedIn.as("5105", "Nora");
        try {
            LarkModuleManager.getModule(ISettingModule.class).getSettingService().setVibrateOn(false);
            // a reaction's notice, as the notice push routes it to the reaction notification
            Notification shown = shownForAdasMessage("4567890", "7005", com.bytedance.lark.pb.Notice.State.FAILED,
                    com.bytedance.lark.pb.Notice.Type.NORMAL, "Ada reacted to your message", "Ada");
            // with vibration off the tap opens the main screen's feed, not the chat
            Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
            assertTrue(tapped.getBooleanExtra("from_notification", false));
        } finally {
            accounts.logout();
        }
    }

    /** Keeps Ada's message, pushes its group notice and returns the one notification shown for it. */
    private static Notification shownForAdasMessage(String messageId, String chatId, com.bytedance.lark.pb.Notice.State state,
            com.bytedance.lark.pb.Notice.Type type, String title, String content) throws Exception {
        keepAdasMessage(messageId, chatId);
        pushNotice(messageId, state, type, title, content, chatId, com.bytedance.lark.pb.Notice.Extra.ChatType.GROUP);
        List<Notification> shown = shown(RuntimeEnvironment.getApplication());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Ada's text message in a group chat, as the SDK stand-in keeps them; Ada recalls it. */
    private static void keepAdasMessage(String messageId, String chatId) {
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap(chatId, ChatWindowTest.chat(chatId, 1))).build()).build());
        ChatSdkHandlers.keepChatter(new com.bytedance.lark.pb.Chatter.Builder().id("5103").name("Ada").build());
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(messageId).chat_id(chatId).position(1)
                .from_id("5103").recaller_id("5103").type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L)
                .content(new com.bytedance.lark.pb.Content.Builder().rich_text(ModuleParserRichText
                        .buildPbRichText(RichTextCreator.createFromText("call me"))).build()).build());
    }

    /** The SDK's notice push of one new message, as the chat service's pushes (registered by the program's start) hand it on. */
    private static void pushNotice(String messageId, com.bytedance.lark.pb.Notice.State state, com.bytedance.lark.pb.Notice.Type type,
            String title, String content, String chatId, com.bytedance.lark.pb.Notice.Extra.ChatType chatType) {
        LocalSdkServer.getInstance().push(Command.PUSH_NOTICE, new com.bytedance.lark.pb.Notice.Builder()
                .message_id(messageId).state(state).type(type)
                .title(title).content(content).create_time(System.currentTimeMillis())
                .extra(new com.bytedance.lark.pb.Notice.Extra.Builder().chat_id(chatId)
                        .chat_type(chatType)
                        .chat_mode(com.bytedance.lark.pb.Notice.Extra.ChatMode.DEFAULT)
                        .channel(new com.bytedance.lark.pb.Channel.Builder().id(chatId).type(com.bytedance.lark.pb.Channel.Type.CHAT).build())
                        .is_crypto(false).new_message_count(1).me_read(false).build())
                .build());
    }

    /** The notifications shown, once there is one (at most 15 s). */
    private static List<Notification> shown(Application app) throws InterruptedException {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        for (int i = 0; i < 750 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = shadowOf(notifications).getAllNotifications();
        }
        return shown;
    }
}
