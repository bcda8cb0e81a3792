/*
 * Drives the group-member picker screen under Robolectric through four flows: removing a member,
 * searching members, urging a message to a ticked member, and picking a new owner from group
 * management. Each test seeds a three-member group with group() and starts the screen the way the
 * app would. Robolectric only records started activities, so each test rebuilds the recorded
 * intent as a real SelectMemberActivity. Interaction goes through click() and checks go through
 * shown(). Every wait is a loop that idles the main looper and sleeps 20 ms, at most 200 times
 * (roughly four seconds), until the expected state appears.
 */
package com.ss.android.lark.groupchat.selectmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.chatsetting.group.ownership.GroupOwnershipActivity;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.ding.DingActivity;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectMemberTest {

    /**
     * Runs before each test, so every flow acts as u_sm_owner, the account that group() also makes
     * the group's owner and first member.
     */
    @Before
    public void signInAsTheOwner() throws Exception {
        SignedIn.as("u_sm_owner", "Me");
    }

    /**
     * Seeds the local SDK handlers with a group of the given id, owned by u_sm_owner. Its chatter
     * and user counts are 3, matching the three members kept for it: the owner, Bea Baker and Cal
     * Cook. Each test passes its own id (7801 to 7804), so the kept groups stay apart.
     */
    private static Chat group(String id) {
        Chat chat = GroupInfoEditTest.chat(id, "Crew " + id, "u_sm_owner").newBuilder().chatter_count(3).user_count(3).build();
        GroupSdkHandlers.keepChat(chat);
        ChatSdkHandlers.keepChatMember(id, ContactsHomeTest.chatter("u_sm_owner", "Olive Owner"));
        ChatSdkHandlers.keepChatMember(id, ContactsHomeTest.chatter("u_sm_bea", "Bea Baker"));
        ChatSdkHandlers.keepChatMember(id, ContactsHomeTest.chatter("u_sm_cal", "Cal Cook"));
        return chat;
    }

    /**
     * The member manager (IOldAppModule.selectGroupMember, show mode): the owner taps Remove, ticks
     * a member and confirms; the server's chat no longer has that member, and the page's list drops it.
     */
    @Test
    public void theOwnerRemovesAMember() throws Exception {
        Chat chat = group("7801");
        // A plain Activity acts as the caller, so the intent the module starts for a result can be
        // read back from its shadow.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).selectGroupMember(settings, ModelParserChat.parseChat(chat), null, 2, 11);
        // Robolectric records the picker's start without launching it, so the recorded intent is
        // built into a real SelectMemberActivity and taken through setup.
        SelectMemberActivity page = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Waits until Bea Baker's row has loaded before any interaction.
        assertNotNull(ContactsHomeTest.waitForText(root, "Bea Baker"));

        // Remove puts the list into ticking mode. Bea's row is then ticked, and the confirm button
        // sends the removal.
        click(ContactsHomeTest.waitForText(root, page.getString(R.string.Lark_Legacy_Remove)));
        click(ContactsHomeTest.waitForText(root, "Bea Baker"));
        click(root.findViewById(R.id.confirm));
        // The removal completes asynchronously. The loop keeps idling the main looper until Bea's
        // row is no longer shown or 200 rounds pass, and the assertion after it fails if the row
        // stayed.
        for (int i = 0; i < 200 && shown(root, "Bea Baker"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(shown(root, "Bea Baker"));
        // The kept membership must lose u_sm_bea but keep u_sm_cal, and the chatter count must
        // fall from the seeded 3 to 2. Together these show that exactly one member was removed.
        assertFalse(LarkModuleManager.getModule(IChatModule.class).getChatService().getChatChatters("7801").containsKey("u_sm_bea"));
        assertTrue(LarkModuleManager.getModule(IChatModule.class).getChatService().getChatChatters("7801").containsKey("u_sm_cal"));
        assertEquals(Integer.valueOf(2), GroupSdkHandlers.keptChat("7801").chatter_count);
    }

    /**
     * The member manager's search: a part of a name, in any case, shows only the members it matches.
     */
    @Test
    public void searchShowsTheMatchingMembersOnly() throws Exception {
        Chat chat = group("7803");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).selectGroupMember(settings, ModelParserChat.parseChat(chat), null, 2, 11);
        SelectMemberActivity page = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Bea Baker"));

        ((EditText) root.findViewById(R.id.search_et)).setText("COO");
        // The query COO is upper case and only part of Cook, so matching needs a case-insensitive
        // substring search. Neither Bea Baker nor Olive Owner contains coo in any case.
        for (int i = 0; i < 200 && !shown(root, "Cal Cook"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shown(root, "Cal Cook"));
        // shown() only counts visible text views, so filtered-out rows must actually be hidden or
        // removed from the list.
        assertFalse(shown(root, "Bea Baker"));
        assertFalse(shown(root, "Olive Owner"));
    }

    /**
     * Urging a message (IOldAppModule.selectGroupMember, kind 3, as the chat window opens it): a ticked
     * member and the message go on to the urgent page (/chat/ding).
     */
    @Test
    public void theTickedMemberIsUrged() throws Exception {
        // The message id and chat id are what the urgent page must receive. The message is wrapped
        // in a MessageInfo and passed with kind 3, where the member manager passes null.
        Chat chat = group("7804");
        Message message = new Message();
        message.setId("m_sm_1");
        message.setChatId("7804");
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).selectGroupMember(chatWindow, ModelParserChat.parseChat(chat),
                new MessageInfo(message, null), 3, 6);
        SelectMemberActivity page = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(chatWindow).getNextStartedActivityForResult().intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Bea Baker"));
        // The signed-in owner, u_sm_owner, is not offered as someone to urge.
        assertFalse(shown(root, "Olive Owner"));

        click(ContactsHomeTest.waitForText(root, "Bea Baker"));
        click(root.findViewById(R.id.confirm));
        Intent ding = null;
        // Each getNextStartedActivity call removes the oldest recorded start from the page's
        // queue, so starts that are not the urgent page are skipped one by one. ding ends as the
        // urgent intent, or as null if none came within 200 rounds.
        for (int i = 0; i < 200 && !isDing(ding = shadowOf(page).getNextStartedActivity()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ding);
        assertEquals(DingActivity.class.getName(), ding.getComponent().getClassName());
        // The ticked chatters travel as a serializable list under extra.ding.users. Exactly one
        // entry, Bea, must be there, and the message keeps its id m_sm_1.
        List<?> users = (List<?>) ding.getSerializableExtra("extra.ding.users");
        assertEquals(1, users.size());
        assertEquals("u_sm_bea", ((Chatter) users.get(0)).getId());
        assertEquals("m_sm_1", ((Message) ding.getSerializableExtra("extra.ding.message")).getId());
    }

    /**
     * Change owner from group management (route /chat/group/ownership): the picker offers the other
     * members, a picked member confirmed in the dialog goes back to group management, which makes
     * them the owner on the server.
     */
    @Test
    public void aPickedMemberBecomesTheOwner() throws Exception {
        Chat chat = group("7802");
        // Opens group management through its route with the parsed chat, then builds the recorded
        // intent into the real GroupOwnershipActivity.
        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/group/ownership")
                .withSerializable("key_group_management_chat", ModelParserChat.parseChat(chat)).open(info);
        GroupOwnershipActivity management = Robolectric.buildActivity(GroupOwnershipActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        click(management.findViewById(R.id.group_management_transfer));
        // The transfer button starts the picker for a result. pick is kept because the same intent
        // is needed later to deliver that result back.
        Intent pick = shadowOf(management).getNextStartedActivityForResult().intent;
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        assertNotNull(ContactsHomeTest.waitForText(root, "Cal Cook"));
        // The current owner is left out of the candidates.
        assertFalse(shown(root, "Olive Owner"));

        click(ContactsHomeTest.waitForText(root, "Cal Cook"));
        Dialog dialog = null;
        // Picking Cal opens a confirmation dialog. getLatestDialog returns null until a dialog is
        // shown, so the loop waits for it.
        for (int i = 0; i < 200 && (dialog = ShadowDialog.getLatestDialog()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(dialog);
        click(ContactsHomeTest.waitForText(dialog.getWindow().getDecorView(), picker.getString(R.string.Lark_Legacy_ConfirmInfo)));
        // Confirming must finish the picker at once, with its result already set.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the result is
        // delivered by hand. The picker's result code and intent go to management, paired with the
        // original pick request.
        shadowOf(management).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Management then makes the ownership change on the server. The loop waits until the kept
        // chat's owner_id becomes u_sm_cal.
        for (int i = 0; i < 200 && !"u_sm_cal".equals(GroupSdkHandlers.keptChat("7802").owner_id); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("u_sm_cal", GroupSdkHandlers.keptChat("7802").owner_id);
    }

    /** Whether the started activity is the urgent page (the opening of the picker itself is also listed). */
    private static boolean isDing(Intent intent) {
        // Compares only the class name of the intent's component with the urgent page's class.
        return intent != null && DingActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Whether a shown text view has this text now. */
    private static boolean shown(View view, String text) {
        // A view matches only if it is a TextView, is currently shown (visible, with every
        // ancestor visible and attached), and its whole text equals the given text. Partial
        // matches do not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Otherwise the check recurses depth-first into each child and returns on the first hit. A
        // tree with no match yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void click(View view) {
        assertNotNull(view);
        // The found view may be a label that does not handle clicks, so the walk climbs to its
        // nearest clickable ancestor. If no ancestor is clickable, the walk stops at the root and
        // clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main thread before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
