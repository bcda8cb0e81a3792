/*
 * Checks ChatLauncher.openChat end to end against the local SDK server. The chat comes from the
 * seeded "CHATS" response and its members from the kept chat members. The launcher assembles the
 * prepare data, starts the chat window through the application with that data in the bundle, and
 * keeps the same data object in LauncherDataManager under the chat id. The helpers build the chat
 * and its members with every field set.
 */
package com.ss.android.lark.chatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Runs under Robolectric so that the launcher's intent start is recorded by the application shadow
 * instead of being carried out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLauncherTest {

    /**
     * A chat is opened the chat module's way: its prepare data (the chat and the signed-in user as its
     * member) loads from the SDK, then route /chat starts the chat window with them in the bundle, which
     * the window accepts.
     */
    @Test
    public void openingAChatRoutesToTheChatWindowWithItsPrepareData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as "u_cw_me", which is also kept as a member below, so the prepare data's self
        // can resolve to that chatter.
        com.ss.android.lark.app.SignedIn.as("u_cw_me", "Me");
        // Seeds the one chat "c_cw" that the launcher fetches.
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap("c_cw", chat())).build()).build());
        // Both members are kept. The test later expects the signed-in user's entry to be the
        // prepare data's self.
        ChatSdkHandlers.keepChatMember("c_cw", chatter("u_cw_me", "Me"));
        ChatSdkHandlers.keepChatMember("c_cw", chatter("u_cw_bob", "Bob"));

        // openChat works asynchronously, so the loop below polls for the start for up to 250
        // rounds of 20 ms (about 5 s).
        ChatLauncher.openChat(app, "c_cw");
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        // The route must name the chat window class.
        assertEquals(ChatWindowActivity.class.getName(), route.getComponent().getClassName());
        // The window's own validity check has to accept the extras, which is the check the window
        // relies on when it opens.
        assertTrue(ChatWindowActivity.checkValidity(route.getExtras()));
        // Unpacks the prepare data from the same extras the window would read.
        ChatWindowPrepareData data = ChatBundle.fromBundle(route.getExtras()).prepareData;
        assertEquals("Team", data.chat.getName());
        assertEquals("u_cw_me", data.self.getId());
        // assertSame checks identity: the launcher's cache holds the very object put in the
        // bundle, under key "c_cw".
        assertSame(data, LauncherDataManager.getInstance().getPrepareData("c_cw"));
    }

    /** A group chat of two with two messages, every field set as the server sends it. */
    private static com.bytedance.lark.pb.Chat chat() {
        // A group chat named "Team" with two members, owned by Bob. Its last message is at
        // position 1, and its read position is 1, so nothing is unread.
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
     * A registered user in tenant "1" with every name field equal to the given name.
     */
    private static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }
}
