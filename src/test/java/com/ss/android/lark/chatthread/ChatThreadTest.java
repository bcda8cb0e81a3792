/*
 * Opens a message's thread through ChatThreadLauncher under Robolectric and checks that the thread
 * screen shows the root message's sender above the reply input. The test seeds the local SDK
 * server with the chat-list response, two members and the root message. The launcher fetches these
 * and starts an activity through the application, and the test builds that activity from the
 * recorded intent. The builders set every protobuf field of the chat, chatter and message, and
 * waitFor with shows searches the laid-out view tree for exact text.
 */
package com.ss.android.lark.chatthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.Content;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.chatwindow.ChatThreadLauncher;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The qualifiers fix the screen at 360x640 dp at xhdpi, which is a density of 2, so 720x1280
 * pixels. This is the size waitFor measures the window at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatThreadTest {

    /**
     * A message's thread opens the chat module's way (ChatThreadLauncher: the root message from the SDK,
     * its chat, route /chat/thread) and shows the root message with its sender, above the reply keyboard.
     */
    @Test
    public void threadShowsItsRootMessage() throws Exception {
        // Keeps the application, from which the launcher starts the screen and whose shadow
        // records it.
        Application app = RuntimeEnvironment.getApplication();
        com.ss.android.lark.app.SignedIn.as("u_cw_me", "Me");
        // The "CHATS" response holds one chat keyed by "c_cw", the chat the root message belongs
        // to.
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap("c_cw", chat())).build()).build());
        // Both members are kept so that the thread can resolve the root message's sender, Bob.
        ChatSdkHandlers.keepChatMember("c_cw", chatter("u_cw_me", "Me"));
        ChatSdkHandlers.keepChatMember("c_cw", chatter("u_cw_bob", "Bob"));
        // The root message "m_th_root" is at position 1 and is sent by Bob.
        ChatSdkHandlers.keepMessage(text("m_th_root", 1, "root words"));

        // Launches by the root message's id alone. The launcher loads the message and its chat
        // before routing, so the start happens later.
        ChatThreadLauncher.launchByRootId(app, "m_th_root");
        // Polls the application's started activities for up to 250 rounds of 20 ms (about 5 s).
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        // Builds whatever class the route names, so the next line checks the class the router
        // chose instead of assuming it.
        Activity screen = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route)
                .setup().get();
        assertEquals(ChatThreadActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        // "Bob" is the sender's name, shown with the root message once the thread has loaded.
        assertTrue(waitFor(root, "Bob"));
        // The id is looked up by name because it belongs to another module's resources.
        // getIdentifier gives 0 when there is no such id, which finds no view and fails the check.
        assertNotNull(root.findViewById(screen.getResources().getIdentifier("toolbox_et_message", "id", screen.getPackageName())));
    }

    /**
     * Builds a text message in chat "c_cw" from Bob. Its id and cid are the same, and its create
     * and update times are 1000 plus the position (position 1 gives 1001). Its badge count equals
     * the position, and its rich text is built from the plain string.
     */
    private static com.bytedance.lark.pb.Message text(String id, int position, String text) {
        return new com.bytedance.lark.pb.Message.Builder().id(id).cid(id).chat_id("c_cw").from_id("u_cw_bob").position(position)
                .create_time(1000L + position).update_time(1000L + position).type(com.bytedance.lark.pb.Message.Type.TEXT)
                .root_id("").parent_id("").is_deleted(false).is_edited(false).is_recalled(false).is_reeditable(false)
                .badge_count(position).is_badged(true).should_notify(true).reply_count(0).is_urgent(false)
                .is_file_deleted(false).is_at_me(false).me_read(true).is_untranslateable(false).read_count(0)
                .is_at_all(false).is_visible(true).burn_life(0).burn_time(0L).recaller_id("").source_id("").translate_language("")
                .source_type(com.bytedance.lark.pb.Message.SourceType.TYPE_FROM_UNKNOWN)
                .content(new Content.Builder().rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText(text))).build())
                .build();
    }

    /** Whether a shown text view holds exactly the text, waiting for the screen to load. */
    private static boolean waitFor(View root, String text) throws InterruptedException {
        // Up to 250 rounds of 20 ms. Each round idles the main looper so loads land, then lays the
        // window out again before searching it.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out at 720x1280 each round gives newly bound rows real sizes,
            // so their visibility reflects the screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            if (shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * A depth-first search. A view that is not VISIBLE ends the search of its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals requires the whole text to match, so "Bo" does not match a view that shows
        // "Bob".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A group chat of two with two messages, every field set as the server sends it. */
    private static com.bytedance.lark.pb.Chat chat() {
        // A group chat named "Team" with two members, owned by Bob. Its last message is "m_cw_1"
        // at position 1, and its read position is also 1, so nothing is unread.
        com.bytedance.lark.pb.Chat.Builder chat = new com.bytedance.lark.pb.Chat.Builder().id("c_cw").name("Team")
                .type(com.bytedance.lark.pb.Chat.Type.GROUP).description("").last_message_id("m_cw_1").owner_id("u_cw_bob")
                .chatter_id("").avatar_key("").name_pinyin("team").oncall_id("").chatter_count(2).user_count(2)
                .last_message_position(1).first_message_position(0).last_visible_message_position(1).read_position(1)
                .read_position_badge_count(0).last_message_position_badge_count(0).burn_life(0).update_time(1000L)
                .role(com.bytedance.lark.pb.Chat.Role.MEMBER)
                .message_position(com.bytedance.lark.pb.Chat.MessagePosition.Enum.NEWEST_UNREAD)
                .add_member_permission(com.bytedance.lark.pb.Chat.AddMemberPermission.Enum.ALL_MEMBERS)
                .at_all_permission(com.bytedance.lark.pb.Chat.AtAllPermission.Enum.ALL_MEMBERS)
                .join_message_visible(com.bytedance.lark.pb.Chat.JoinMessageVisible.ALL_VISIBLE)
                .quit_message_visible(com.bytedance.lark.pb.Chat.QuitMessageVisible.ALL_VISIBLE)
                .share_card_permission(com.bytedance.lark.pb.Chat.ShareCardPermission.Enum.ALLOWED)
                .chatable(true).muteable(true).is_remind(true).is_in_box(true);
        chat.is_auto_translate(false).is_department(false).is_public(false).is_meeting(false).is_crypto(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false).is_tenant(false)
                .is_customer_service(false).off_edit_group_chat_info(false).is_dissolved(false);
        return chat.build();
    }

    /**
     * A registered user in tenant "1" whose name, English name, localized name and pinyin all
     * equal the given name, with an empty alias and avatar.
     */
    private static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }
}
