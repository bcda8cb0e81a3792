/*
 * Covers the group name editor as the group's owner against the SDK handlers. A signed-in owner
 * and a server-side chat are set up first. The editor is opened through its route with the chat id
 * and the name-editing type, and a new name is typed and saved. The test waits for the editor to
 * finish and then checks both the server's copy and the result handed back. The static chat
 * builder is shared with other tests that need a fully populated group.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test leaves the login state it set up, so teardown must undo it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoEditTest {

    /** Signs the user out again, as other tests take the app signed out. */
    @After
    public void signOut() {
        // Without this logout the signed-in owner would leak into later tests in the same run.
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * The group's owner opens the name editor (route /chat/group/info/edit), types a new name and
     * saves: the server keeps the new name, and the editor hands it back to the group info page.
     */
    @Test
    public void theOwnersNewNameIsKeptByTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The signed-in id matches the chat's owner id, which lets the editor treat the user as
        // owner.
        SignedIn.as("u_edit_owner", "Me");
        // The editor is given only the chat id, so it must load this chat from the SDK handlers by
        // that id.
        GroupSdkHandlers.keepChat(chat("7401", "Team", "u_edit_owner"));

        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat id "7401" is the key used both to keep the chat and to read the server's copy
        // afterwards.
        EasyRouter.build("/chat/group/info/edit").withString("chatID", "7401")
                .withInt(LarkGroupInfoEditActivity.EDIT_INFO_TYPE, LarkGroupInfoEditActivity.EDIT_INFO_TYPE_NAME)
                .open(info);
        LarkGroupInfoEditActivity edit = Robolectric.buildActivity(LarkGroupInfoEditActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        View root = edit.getWindow().getDecorView();
        // Waiting for "Team" confirms the editor has loaded the current name before it is
        // overwritten.
        assertNotNull(ContactsHomeTest.waitForText(root, "Team"));

        ((EditText) edit.findViewById(R.id.group_info_edit_text)).setText("Planning team");
        // Save is found by its text rather than an id, after the new name is in the field.
        ContactsHomeTest.waitForText(root, "Save").performClick();
        // Saving goes to the server asynchronously, so the main looper is run in 20 ms steps, up
        // to 200 times (about 4 s), until the editor finishes.
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(edit.isFinishing());
        // The server's copy proves the save request reached the SDK, not just the screen.
        assertEquals("Planning team", GroupSdkHandlers.keptChat("7401").name);
        // The result intent carries the new name under GROUP_NAME for the info page.
        assertEquals("Planning team", shadowOf(edit).getResultIntent()
                .getStringExtra(LarkGroupInfoEditActivity.GROUP_NAME));
    }

    /** A group chat with every field set as the server sends it. */
    public static Chat chat(String id, String name, String ownerId) {
        // Every field is given a value, so code that reads any field of the parsed chat finds one.
        // The chatter and user counts start at 2, and the name's lowercase form doubles as its
        // pinyin.
        Chat.Builder chat = new Chat.Builder().id(id).name(name).type(Chat.Type.GROUP).description("")
                .last_message_id("").owner_id(ownerId).chatter_id("").avatar_key("").name_pinyin(name.toLowerCase())
                .oncall_id("").chatter_count(2).user_count(2).last_message_position(0).first_message_position(0)
                .last_visible_message_position(0).read_position(0).read_position_badge_count(0)
                .last_message_position_badge_count(0).burn_life(0).update_time(1000L).role(Chat.Role.MEMBER)
                .message_position(Chat.MessagePosition.Enum.NEWEST_UNREAD)
                .add_member_permission(Chat.AddMemberPermission.Enum.ALL_MEMBERS)
                .at_all_permission(Chat.AtAllPermission.Enum.ALL_MEMBERS)
                .join_message_visible(Chat.JoinMessageVisible.ALL_VISIBLE)
                .quit_message_visible(Chat.QuitMessageVisible.ALL_VISIBLE)
                .share_card_permission(Chat.ShareCardPermission.Enum.ALLOWED)
                .chatable(true).muteable(true).is_remind(true).is_in_box(true);
        // The boolean flags are set on the held builder in a second chain, all false, so the group
        // is plain: not public, crypto, archived, deleted or dissolved.
        chat.is_auto_translate(false).is_department(false).is_public(false).is_meeting(false).is_crypto(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false).is_tenant(false)
                .is_customer_service(false).off_edit_group_chat_info(false).is_dissolved(false);
        // Built as an SDK chat; callers turn it into the app's Chat with ModelParserChat where a
        // screen needs it.
        return chat.build();
    }
}
