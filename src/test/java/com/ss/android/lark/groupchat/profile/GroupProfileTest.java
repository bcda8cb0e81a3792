/*
 * Opens the group card through its route with a bundle that holds the parsed group and the
 * inviter's id. The test then checks that the card shows the group's name and its owner, and that
 * the signed-in user is among the group's chatters. Group 7951 and both chatters are seeded in the
 * local SDK first, with only the owner as a member.
 */
package com.ss.android.lark.groupchat.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupProfileTest {

    /**
     * The group card (route /chat/group/profile) opened with the group and who shared it: the
     * signed-in user joins the group on the server, and the card shows the group with its owner.
     */
    @Test
    public void theCardJoinsTheGroupAndShowsItsOwner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_gp_me", "Mia Me");
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_gp_me", "Mia Me"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_gp_owner", "Otto Owner"));
        Chat chat = GroupInfoEditTest.chat("7951", "Book club", "u_gp_owner");
        GroupSdkHandlers.keepChat(chat);
        // Only the owner is a member of 7951 before the card opens.
        ChatSdkHandlers.keepChatMember("7951", ContactsHomeTest.chatter("u_gp_owner", "Otto Owner"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The group goes in as the app's Chat model, parsed from the protobuf, under the
        // presenter's key; the inviter is the owner.
        bundle.putSerializable(GroupProfilePresenter.KEY_CHAT, ModelParserChat.parseChat(chat));
        bundle.putString(GroupProfilePresenter.KEY_INVITER_ID, "u_gp_owner");
        EasyRouter.build("/chat/group/profile").withBundle(bundle).open(from);
        GroupProfileActivity page = Robolectric.buildActivity(GroupProfileActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();

        // waitForText waits until the group name is shown; the owner's name is found the same way.
        assertNotNull(ContactsHomeTest.waitForText(root, "Book club"));
        assertNotNull(ContactsHomeTest.waitForText(root, "Otto Owner"));
        // The chat service must now list u_gp_me among 7951's chatters, which the kept member list
        // did not hold.
        assertTrue(LarkModuleManager.getModule(IChatModule.class).getChatService().getChatChatters("7951").containsKey("u_gp_me"));
    }
}
