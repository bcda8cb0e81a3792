/*
 * Builds a group that the user only visits and asks the group stub for a join token. Both are
 * wrapped in a SHARE_GROUP_CHAT message, which is routed from a bare activity to the share-profile
 * page. Once the owner's name appears, "Join" is clicked and the stub's kept chat is polled until
 * the user's role turns to MEMBER. The application's started activities are then polled until the
 * chat window starts. The sign-in is undone after the test.
 */
package com.ss.android.lark.share_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.lark.pb.GetChatQRCodeTokenResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareGroupJoinTest {

    /** Signs the user out again, as other tests take the app signed out. */
    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * A shared group card (route /chat/group/share_profile) shows the group and its owner; "Join" sends
     * the card's join token, the server makes the user a member, and the group's chat opens.
     */
    @Test
    public void joiningFromASharedCardMakesTheUserAMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ss.android.lark.app.SignedIn.as("u_join_me", "Me");
        // Both chatters are kept so the page can look up the owner, whose name "Hal Hiker" the
        // wait below looks for.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_join_me", "Jo Joiner"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_hiker", "Hal Hiker"));
        // The chat is rebuilt with role VISITOR, so the user starts outside the group and the
        // MEMBER check can pass only after the join.
        com.bytedance.lark.pb.Chat group = GroupInfoEditTest.chat("7601", "Hiking club", "u_hiker").newBuilder()
                .role(com.bytedance.lark.pb.Chat.Role.VISITOR).build();
        GroupSdkHandlers.keepChat(group);
        // The token and its expiry are issued by the same stub that later handles the join, so the
        // card carries a token the stub knows.
        GetChatQRCodeTokenResponse token = GroupSdkHandlers.joinToken("7601", false);
        ShareGroupChatContent card = new ShareGroupChatContent();
        // The card holds the parsed app-side chat, not the protocol object.
        card.setChat(ModelParserChat.parseChat(group));
        card.setJoinToken(token.token);
        card.setExpireTime(token.expire_time);
        Message shared = new Message();
        shared.setId("m_share_hiking");
        shared.setType(Message.Type.SHARE_GROUP_CHAT);
        shared.setMessageContent(card);

        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        // The message travels as a Serializable under "params_message"; the route opens from
        // chatWindow, so the intent is read from that activity's shadow.
        EasyRouter.build("/chat/group/share_profile").withSerializable("params_message", shared).open(chatWindow);
        ShareGroupProfileActivity page = Robolectric.buildActivity(ShareGroupProfileActivity.class,
                shadowOf(chatWindow).getNextStartedActivity()).setup().get();
        assertNotNull(ContactsHomeTest.waitForText(page.getWindow().getDecorView(), "Hal Hiker"));

        page.findViewById(R.id.share_group_join).performClick();
        // This polls the kept chat for up to 200 rounds of idling plus 20 ms, about 4 seconds,
        // until the role is MEMBER.
        for (int i = 0; i < 200 && GroupSdkHandlers.keptChat("7601").role != com.bytedance.lark.pb.Chat.Role.MEMBER; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(com.bytedance.lark.pb.Chat.Role.MEMBER, GroupSdkHandlers.keptChat("7601").role);
        // chatter_count is a boxed field, so the expected value is boxed too and the two are
        // compared as objects.
        assertEquals(Integer.valueOf(3), GroupSdkHandlers.keptChat("7601").chatter_count);
        Intent opened = null;
        // The chat window is started from the application context, so its intent is polled from
        // the application's shadow for up to 250 rounds, about 5 seconds.
        for (int i = 0; i < 250 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(opened);
        // The class is compared by name, as a string.
        assertEquals("com.ss.android.lark.chatwindow.ChatWindowActivity", opened.getComponent().getClassName());
    }
}
