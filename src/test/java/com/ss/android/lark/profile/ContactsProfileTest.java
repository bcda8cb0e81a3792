/*
 * Opens a person's profile card the way the launcher does, then checks what it shows and what its
 * buttons start. The people, chats and contact requests it shows are kept in the local SDK
 * handlers. signIn makes each test start as the same viewer, and signOut logs out afterwards. open
 * launches the card, checks the recorded intent's class and builds the activity from it. Results
 * that arrive later are polled for, idling the main looper and sleeping 20 ms a round. Requests
 * sent to the server are read back from the local SDK server by command.
 */
package com.ss.android.lark.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import android.os.Looper;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.ChatApplication;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.ContactSummary;
import com.bytedance.lark.pb.ProcessChatApplicationRequest;
import com.bytedance.lark.pb.SendChatApplicationRequest;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.friend_request.ReasonEditActivity;
import com.ss.android.lark.profile.share_profile.ShareProfileActivity;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.menu.MenuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsProfileTest {

    /**
     * The test application, from which cards are launched and whose shadow records the card's
     * intent.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_viewer", "Vera Viewer");
        // Keeps the viewer as a chatter as well; the contact request test expects this user's name
        // in its default text.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_viewer", "Vera Viewer"));
    }

    @After
    public void signOut() {
        // Logs out through the login module after each test, so no account carries into the next
        // one.
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    private LarkContactsProfileActivity open(String userId) {
        // The card is launched from the application context, so its intent is recorded on the
        // application's shadow rather than on an activity's.
        ContactsProfileLauncher.launch(app, userId);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LarkContactsProfileActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LarkContactsProfileActivity.class, opened).setup().get();
    }

    /** A contact's card, opened by their id, shows them as the server has them, with the chat buttons. */
    @Test
    public void showsTheUserOfTheServer() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_pat", "Pat Profile"));

        LarkContactsProfileActivity card = open("u_pat");

        View root = card.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Pat Profile"));
        // A contact who can be chatted with: the chat buttons show and the contact request button
        // is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.start_normal_chat_wrapper).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.contacts_friend_request_btn).getVisibility());
    }

    /**
     * Someone of another company who is not a contact: the card offers to add them, and the button opens
     * the contact request's message for them, filled with a default naming the sender; sending it asks
     * the server to pass the request on.
     */
    @Test
    public void addsSomeoneOfAnotherCompany() throws Exception {
        // A different tenant id and in_contacts false make this person someone of another company
        // who is not yet a contact.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_otto", "Otto Outside").newBuilder()
                .tenant_id("t_2").in_contacts(false).build());

        LarkContactsProfileActivity card = open("u_otto");

        View root = card.getWindow().getDecorView();
        // The button is found by its localised text, so the lookup follows the string resource.
        View add = ContactsHomeTest.waitForText(root, app.getString(R.string.Lark_Legacy_AddContactNow));
        assertNotNull(add);
        add.performClick();
        Intent request = shadowOf(card).getNextStartedActivity();
        assertEquals(ReasonEditActivity.class.getName(), request.getComponent().getClassName());
        // The request screen is given the person's user id under the contact_add_friend_token
        // extra.
        assertEquals("u_otto", request.getStringExtra("contact_add_friend_token"));

        ReasonEditActivity reason = Robolectric.buildActivity(ReasonEditActivity.class, request).setup().get();
        EditText message = reason.findViewById(R.id.friend_request_reason_edit);
        // The default message is filled in after the screen starts, so the loop waits up to 200
        // rounds for the field to become non-empty.
        for (int i = 0; i < 200 && message.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(message.getText().toString().contains("Vera Viewer"));
        reason.findViewById(R.id.friend_request_send).performClick();
        for (int i = 0; i < 200 && !reason.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The local SDK server keeps the last request of each command. The request for sending a
        // contact application is decoded to check who it was for and its reason text.
        SendChatApplicationRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.SEND_CHAT_APPLICATION).decode(SendChatApplicationRequest.class);
        assertEquals("u_otto", sent.chatter_id);
        assertEquals(message.getText().toString(), sent.reason);
        assertTrue(reason.isFinishing());
    }

    /** The chat button of a contact's card opens the one-to-one chat with them. */
    @Test
    public void startsTheChatWithTheUser() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_chad", "Chad Chat"));
        // A one-to-one chat with this person already exists, so the button has to open that chat
        // rather than make a new one.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("p2p_chad", "Chad Chat", "").newBuilder()
                .type(Chat.Type.P2P).chatter_id("u_chad").build());

        LarkContactsProfileActivity card = open("u_chad");
        View root = card.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Chad Chat"));
        root.findViewById(R.id.start_normal_chat).performClick();

        Intent chat = null;
        // getNextStartedActivity returns null until the chat is started, so the loop polls it and
        // idles the looper each round.
        for (int i = 0; i < 200 && chat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(card).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(chat);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // ChatBundle reads the chat id back from the intent's extras.
        assertEquals("p2p_chad", ChatBundle.fromBundle(chat.getExtras()).chatId);
    }

    /** With someone never chatted with, the chat button makes the one-to-one chat and opens it; the card opened again opens the same chat. */
    @Test
    public void startsANewChatWithSomeoneNeverChattedWith() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_nina", "Nina New"));

        // Holds the chat ids opened on the first and second tap; with no chat kept for this
        // person, the first tap has to make one.
        String[] opened = new String[2];
        for (int tap = 0; tap < 2; tap++) {
            LarkContactsProfileActivity card = open("u_nina");
            View root = card.getWindow().getDecorView();
            assertNotNull(ContactsHomeTest.waitForText(root, "Nina New"));
            root.findViewById(R.id.start_normal_chat).performClick();
            Intent chat = null;
            for (int i = 0; i < 500 && chat == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                chat = shadowOf(card).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(chat);
            opened[tap] = ChatBundle.fromBundle(chat.getExtras()).chatId;
        }
        // The chat that the first tap made was kept by the group handlers, as a one-to-one chat
        // with this person.
        Chat made = GroupSdkHandlers.keptChat(opened[0]);
        assertEquals(Chat.Type.P2P, made.type);
        assertEquals("u_nina", made.chatter_id);
        // The second tap reuses the chat that was made instead of making another.
        assertEquals(opened[0], opened[1]);
    }

    /**
     * The card of someone who asked to be a contact shows their message and accepts the request:
     * the server is told it is agreed and the card closes.
     */
    @Test
    public void acceptsAContactRequest() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_ada", "Ada Asking").newBuilder()
                .tenant_id("t_3").in_contacts(false).build());
        // A pending friend request from someone of another tenant, with an extra message that the
        // card is expected to show.
        ContactSdkHandlers.putChatApplication(new ChatApplication.Builder().id("app_ada").apply_time(1L).chat_id("")
                .contact_summary(new ContactSummary.Builder().avatar_key("").department_name("").tenant_name("Other Co")
                        .user_id("u_ada").user_en_name("Ada Asking").user_name("Ada Asking").build())
                .extra_message("Hello from Ada").processed_time(0L).is_read(false)
                .status(ChatApplication.Status.PENDING).type(ChatApplication.Type.FRIEND).build());

        // startProfile passes the application id along with the user id, and the card is expected
        // to show the request and its accept button.
        ContactsProfileLauncher.startProfile(app, "u_ada", "app_ada");
        LarkContactsProfileActivity card = Robolectric.buildActivity(LarkContactsProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = card.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Hello from Ada"));
        View accept = ContactsHomeTest.waitForText(root, app.getString(R.string.Lark_Legacy_ProfileButtonAccept));
        assertNotNull(accept);

        accept.performClick();
        // Accepting closes the card; the loop waits for finish before the sent request is read.
        for (int i = 0; i < 200 && !card.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ProcessChatApplicationRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.PROCESS_CHAT_APPLICATION).decode(ProcessChatApplicationRequest.class);
        assertEquals("app_ada", sent.chat_application_id);
        // The request id and the AGREED status are what tell the server that the request was
        // accepted.
        assertEquals(ChatApplication.Status.AGREED, sent.status);
        assertTrue(card.isFinishing());
    }

    /** The card's title bar: its more menu shares the person's card, its back arrow closes the card. */
    @Test
    public void theTitleBarSharesAndCloses() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_tia", "Tia Title"));
        LarkContactsProfileActivity card = open("u_tia");
        View root = card.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Tia Title"));
        CommonTitleBar titleBar = ScreenViews.find(root, CommonTitleBar.class);

        // The first action view of the title bar opens the more menu as a dialog holding a
        // ListView of menu items.
        titleBar.getActionView(0).performClick();
        ListView menu = ScreenViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Each item's text is compared with the Share string, and the matching position is
        // clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (app.getString(R.string.Lark_Legacy_Share).equals(((MenuUtils.DialogItem) menu.getAdapter().getItem(i)).text)) {
                menu.performItemClick(null, i, i);
            }
        }
        Intent share = null;
        for (int i = 0; i < 500 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(card).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(ShareProfileActivity.class.getName(), share.getComponent().getClassName());

        // The first ImageView found depth-first in the title bar is the back arrow; clicking it
        // finishes the card at once, without polling.
        ScreenViews.find(titleBar, android.widget.ImageView.class).performClick();
        assertTrue(card.isFinishing());
    }

    /** A long press on the name of a card copies it. */
    @Test
    public void copiesTheName() throws Exception {
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_cora", "Cora Copy"));

        LarkContactsProfileActivity card = open("u_cora");
        View name = ContactsHomeTest.waitForText(card.getWindow().getDecorView(), "Cora Copy");
        assertNotNull(name);
        // The long press copies the name to the clipboard, and the first item of the primary clip
        // is read back.
        name.performLongClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Cora Copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
