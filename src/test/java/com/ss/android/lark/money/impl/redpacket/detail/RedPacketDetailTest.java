package com.ss.android.lark.money.impl.redpacket.detail;

import static com.ss.android.lark.app.ScreenViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.Content;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetHongbaoInfoResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.HongbaoGrabRecord;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.bytedance.lark.sdk.MoneySdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chatwindow.ChatLauncher;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.chatwindow.LauncherDataManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.history.RedPacketHistoryActivity;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A red packet message of the chat, tapped: its dialog, opened through the SDK, then its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ChatWindowTest.ShadowInstantScroller.class)
public class RedPacketDetailTest {

    private static int runs;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String chatId;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonConstants.setAppContext(app);
        SpInit.init(app);
        com.ss.android.lark.app.init.module.ImageModuleDependencyInitor.initImageModule(app);
        LoginInfo info = new LoginInfo();
        info.setUserId("u_rp_me");
        info.setSession("session");
        info.setTenantId("1");
        info.setContactPoint("me@example.com");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        LauncherDataManager.getInstance().reload();
        MessageSdkHandlers.clear();
        MessageSdkHandlers.signIn("u_rp_me");
        MoneySdkHandlers.clear();
        MoneySdkHandlers.signIn("u_rp_me");
        chatId = "c_rp_" + (++runs);
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap(chatId, ChatWindowTest.chat(chatId, 1))).build()).build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_rp_me").name("Me").build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_rp_bob").name("Bob").build());
        ChatSdkHandlers.keepMessage(new Message.Builder().id(chatId + "_m1").chat_id(chatId).position(1).from_id("u_rp_bob")
                .type(Message.Type.RED_PACKET).create_time(1000L).content(new Content.Builder()
                        .hongbao_content(new HongbaoContent.Builder().id("hb_bob_" + runs).subject("Happy new year")
                                .type(HongbaoContent.Type.GROUP_FIX).clicked(false).is_expired(false).build()).build())
                .build());
        LarkModuleManager.getModule(IChatModule.class).getChatService().syncAll();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private void keepBobsRedPacket(List<HongbaoGrabRecord> records) {
        MoneySdkHandlers.keepHongbao(new GetHongbaoInfoResponse.Builder().id("hb_bob_" + runs).subject("Happy new year")
                .type(HongbaoContent.Type.GROUP_FIX).sender_id("u_rp_bob").sender_name("Bob").total_amount(300L)
                .total_num(3).is_expired(false).records(records).build());
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Taps the red packet in the chat; the screen it starts, opened. */
    private ActivityController<RedPacketDetailActivity> tapRedPacketInChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatLauncher.openChat(app, chatId);
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        ActivityController<ChatWindowActivity> window = open(ChatWindowActivity.class, route);
        assertTrue(waitFor(window, "Happy new year"));
        ScreenViews.tap(window.get().getWindow().getDecorView(), "Happy new year");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RedPacketDetailActivity.class.getName(), started.getComponent().getClassName());
        return open(RedPacketDetailActivity.class, started);
    }

    @Test
    public void redPacketOfTheChatOpensAndShowsTheShareAndWhoOpenedIt() throws Exception {
        keepBobsRedPacket(Collections.<HongbaoGrabRecord>emptyList());
        ActivityController<RedPacketDetailActivity> detail = tapRedPacketInChat();
        assertTrue(waitFor(detail, "Red packet from Bob"));

        detail.get().findViewById(R.id.red_packet_open_iv).performClick();
        assertTrue(waitFor(detail, "1/3 opened, 1.00/3.00"));
        assertEquals("1.00", ((android.widget.TextView) detail.get().findViewById(R.id.red_packet_money_tv)).getText().toString());
        assertTrue(waitFor(detail, "Me"));
        assertEquals(100L, (long) MoneySdkHandlers.keptHongbao("hb_bob_" + runs).records.get(0).amount);

        detail.get().findViewById(R.id.red_packet_history_iv).performClick();
        Intent history = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(RedPacketHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    /** One that others have all opened cannot be opened: the dialog says so and leads to who opened it. */
    @Test
    public void allOpenedRedPacketLeadsToWhoOpenedIt() throws Exception {
        List<HongbaoGrabRecord> records = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            records.add(new HongbaoGrabRecord.Builder().chatter_id("u_other_" + i).chatter_name("Other " + i).amount(100L).build());
        }
        keepBobsRedPacket(records);
        ActivityController<RedPacketDetailActivity> detail = tapRedPacketInChat();
        assertTrue(waitFor(detail, "Red packet from Bob"));

        detail.get().findViewById(R.id.red_packet_open_iv).performClick();
        assertTrue(waitFor(detail, "all opened"));
        assertEquals(View.GONE, detail.get().findViewById(R.id.red_packet_open_iv).getVisibility());
        detail.get().findViewById(R.id.red_packet_check_result_tv).performClick();
        assertTrue(waitFor(detail, "3/3 opened, 3.00/3.00"));
        assertEquals(View.GONE, detail.get().findViewById(R.id.red_packet_money_layout).getVisibility());
    }
}
