package com.ss.android.lark.money.impl.redpacket;

import static com.ss.android.lark.app.ScreenViews.waitFor;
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
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.bytedance.lark.sdk.MoneySdkHandlers;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chatwindow.ChatLauncher;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group chat of the signed-in user ("Me") and Bob, with Bob's red packet message ("Happy new year"),
 * red packets enabled, the user signed in as the program signs in; opens the chat and the screens it starts,
 * and closes those after the test.
 */
public class RedPacketChat extends ExternalResource {
    private static int runs;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The signed-in user. */
    public static final String ME = "4001";
    public String chatId;
    /** The main screen the sign-in started. */
    public Intent main;
    public String redPacketId;

    @Override
    protected void before() throws Throwable {
        MessageSdkHandlers.clear();
        MoneySdkHandlers.clear();
        chatId = "c_rp_" + (++runs);
        redPacketId = "hb_bob_" + runs;
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap(chatId, ChatWindowTest.chat(chatId, 1))).build()).build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id(ME).name("Me").build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_rp_bob").name("Bob").build());
        ChatSdkHandlers.keepMessage(new Message.Builder().id(chatId + "_m1").chat_id(chatId).position(1).from_id("u_rp_bob")
                .type(Message.Type.RED_PACKET).create_time(1000L).content(new Content.Builder()
                        .hongbao_content(new HongbaoContent.Builder().id(redPacketId).subject("Happy new year")
                                .type(HongbaoContent.Type.GROUP_FIX).clicked(false).is_expired(false).build()).build())
                .build());
        LocalSdkServer.getInstance().put("FEATURE_GATING_CONFIG",
                new GetFeatureGatingConfigResponse(Collections.singletonMap("hongbao.enable", true)));
        // the program's sign-in loads the gates
        main = SignedIn.as(ME, "Me");
        IFeatureGatingService gates = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        for (int i = 0; i < 250 && !gates.isEnabled("hongbao.enable"); i++) {
            Thread.sleep(20);
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    public <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The chat as the launcher opens it, its red packet message shown. */
    public ActivityController<ChatWindowActivity> openChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatLauncher.openChat(app, chatId);
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        // Left open, as ChatWindowTest leaves its windows: a destroyed window's presenter stays a listener
        // of the connection state (it is removed only in the presenter's onPause, which nothing calls)
        // and fails on the next program start's connection.
        ActivityController<ChatWindowActivity> window = Robolectric.buildActivity(ChatWindowActivity.class, route).setup();
        assertTrue(waitFor(window, "Happy new year"));
        return window;
    }

    /** The screen the activity started, opened. */
    public <A extends Activity> ActivityController<A> openStarted(Activity from, Class<A> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(type.getName().equals(started.getComponent().getClassName()));
        return open(type, started);
    }

    /** Taps the view holding the text (shown or not yet laid out), or its nearest parent that takes taps. */
    public static void tapText(View root, String text) {
        View view = textView(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text, view);
        view.performClick();
    }

    private static View textView(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
