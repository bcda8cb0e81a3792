/*
 * Drives the forward picker end to end against the local SDK server. openPickerForward signs in,
 * seeds one feed card, two chats, a chatter and a message, then calls the old-app module's
 * forwardMessageFrom and builds the picker from the intent it started. Each test waits for a row
 * by its shown text with waitForRow and taps it. confirmAndSend then clicks the dialog's confirm
 * button and polls the server until a new TRANSMIT for message m_fw_1 arrives. The search tests
 * register a search hit before the picker opens and type into its search field. Waits idle the
 * main looper and sleep in bounded loops, so a missing row or request fails an assertNotNull
 * instead of hanging.
 */
package com.ss.android.lark.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Content;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.TransmitMessageRequest;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.constants.OldAppConstants;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Runs under Robolectric with a fixed 360 by 640 dp screen at xhdpi, so layouts and resources
 * resolve the same way on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForwardPickTest {

    /**
     * A message forwarded the old-app module's way opens the picker on the user's chats; a tap on
     * one and "confirm" in the dialog send the message there (TRANSMIT), and the picker closes.
     */
    @Test
    public void aMessageGoesToThePickedChat() throws Exception {
        forwardsToTheDesignCrew(OldAppConstants.FORWARD_FROM.FORWARD_MESSAGE);
    }

    /**
     * A person found by the picker's search is a target too: the message goes to the one-to-one chat
     * with them (made by the server if there was none).
     */
    @Test
    public void aMessageGoesToAPersonFoundBySearch() throws Exception {
        // Keeps the person as a chatter under the same id as the search hit below, u_fw_zeb.
        ChatSdkHandlers.keepChatter(new com.bytedance.lark.pb.Chatter.Builder().id("u_fw_zeb").name("Zebedee Quill").build());
        // The hit is a CHATTER result for a registered user in tenant 1, the signed-in chatter's
        // tenant, with no unread counts.
        com.bytedance.lark.sdk.SearchSdkHandlers.keepHit(new com.bytedance.lark.pb.SearchResult.Builder().id("u_fw_zeb")
                .title("Zebedee Quill").type(com.bytedance.lark.pb.SearchResult.Type.CHATTER).build(),
                new com.bytedance.lark.pb.SearchChatterMeta.Builder().type(com.bytedance.lark.pb.SearchChatterMeta.Type.USER)
                        .is_registered(true).new_message_count(0).no_badged_new_message_count(0).is_remind(true).description("")
                        .description_flag(com.bytedance.lark.pb.SearchChatterMeta.DescriptionFlag.DEFAULT)
                        .in_contacts(true).can_join_group(true).tenant_id("1").build());
        // The hit and the chatter are kept before the picker opens, so its search can find them
        // once text is typed.
        ForwardPickActivity picker = openPickerForward(OldAppConstants.FORWARD_FROM.FORWARD_MESSAGE);
        ((android.widget.EditText) picker.findViewById(R.id.forward_pick_search_et)).setText("zebedee");
        // Typing the text starts the search; waitForRow lays the result list out until a row shows
        // the name or its tries run out.
        View row = waitForRow((RecyclerView) picker.findViewById(R.id.forward_pick_result), "Zebedee Quill");
        assertNotNull(row);

        row.performClick();
        // Exactly one chat is the target, and the test expects its id to be p2p_u_fw_zeb; the next
        // line checks that this chat is kept with the picked person as its chatter_id.
        assertEquals(Collections.singletonList("p2p_u_fw_zeb"), confirmAndSend(picker).chat_ids);
        assertEquals("u_fw_zeb", GroupSdkHandlers.keptChat("p2p_u_fw_zeb").chatter_id);
    }

    /** Forwarded from the file page, the message goes to the picked chat too (TRANSMIT), and the picker closes. */
    @Test
    public void aMessageFromTheFilePageGoesToThePickedChat() throws Exception {
        // Same flow as a forwarded message; only the fromType passed to forwardMessageFrom
        // differs.
        forwardsToTheDesignCrew(OldAppConstants.FORWARD_FROM.FILE_DETAIL);
    }

    /** Forwarded from the pins, the message goes to the picked chat too (TRANSMIT), and the picker closes. */
    @Test
    public void aPinnedMessageGoesToThePickedChat() throws Exception {
        // The pin source differs from the message case only in the fromType.
        forwardsToTheDesignCrew(OldAppConstants.FORWARD_FROM.FORWARD_PIN);
    }

    /** Opens the picker for the message from fromType, taps the user's "Design crew" chat and confirms. */
    private static void forwardsToTheDesignCrew(int fromType) throws Exception {
        // The Design crew row comes from the one feed card seeded in openPickerForward, so this
        // list needs no search.
        ForwardPickActivity picker = openPickerForward(fromType);
        View row = waitForRow((RecyclerView) picker.findViewById(R.id.forward_pick_result), "Design crew");
        assertNotNull(row);

        row.performClick();
        // 7901 is the id of both the feed card and the kept Design crew chat, so the TRANSMIT
        // names the tapped chat and no other.
        assertEquals(Collections.singletonList("7901"), confirmAndSend(picker).chat_ids);
        assertTrue(picker.isFinishing());
    }

    /** A tenant-wide chat found by the picker's search carries the all-staff tag. */
    @Test
    public void aTenantWideChatShowsTheAllStaffTag() throws Exception {
        // The hit is a 40-member GROUP chat with is_tenant set and is_department and
        // is_cross_tenant cleared, so the test sees the tag with the tenant flag alone.
        com.bytedance.lark.sdk.SearchSdkHandlers.keepHit(new com.bytedance.lark.pb.SearchResult.Builder().id("7950")
                .title("All hands").type(com.bytedance.lark.pb.SearchResult.Type.CHAT).build(),
                new com.bytedance.lark.pb.SearchChatMeta.Builder().type(com.bytedance.lark.pb.SearchChatMeta.Type.GROUP)
                        .member_count(40).user_count(40).new_message_count(0).no_badged_new_message_count(0).is_remind(true)
                        .is_department(false).is_tenant(true).is_cross_tenant(false)
                        .chat_mode(com.bytedance.lark.pb.SearchChatMeta.ChatMode.DEFAULT).oncall_id("").build());
        ForwardPickActivity picker = openPickerForward(OldAppConstants.FORWARD_FROM.FORWARD_MESSAGE);
        ((android.widget.EditText) picker.findViewById(R.id.forward_pick_search_et)).setText("all hands");
        View row = waitForRow((RecyclerView) picker.findViewById(R.id.forward_pick_result), "All hands");
        assertNotNull(row);

        // withText only matches shown views, so a tag view that is in the row but hidden would not
        // pass.
        assertNotNull(withText(row, picker.getString(R.string.Lark_Legacy_TagAllStaff)));
    }

    /** Signs in, keeps the user's chats and a message, and opens the picker the old-app module's way for it, from fromType. */
    private static ForwardPickActivity openPickerForward(int fromType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as u_fw_me; the chats below name the same id as their owner, and the chatter is
        // kept under it.
        com.ss.android.lark.app.SignedIn.as("u_fw_me", "Me");
        // Both the app's feed data and the server's feed cards are emptied first, so Design crew
        // is the only card, whatever earlier tests left.
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id("7901").name("Design crew").type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
        // Chat 7900 holds the message and has no feed card; 7901 is the target the feed card
        // points at.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7900", "Source", "u_fw_me"));
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7901", "Design crew", "u_fw_me"));
        ChatSdkHandlers.keepChatter(new com.bytedance.lark.pb.Chatter.Builder().id("u_fw_me").name("Me").en_us_name("Me")
                .localized_name("Me").alias("").avatar_key("").update_time(1L).name_pinyin("me").creator_id("")
                .type(com.bytedance.lark.pb.Chatter.Type.USER).is_registered(true).is_resigned(false).with_bot_tag("")
                .in_contacts(true).can_join_group(true).tenant_id("1").profile_enabled(true).build());
        // A TEXT message whose rich text is built from a plain string, stored in chat 7900 under
        // id m_fw_1, the id confirmAndSend matches.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_fw_1").chat_id("7900").position(0)
                .from_id("u_fw_me").type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L)
                .content(new Content.Builder().rich_text(ModuleParserRichText.buildPbRichText(
                        RichTextCreator.createFromText("see the plan"))).build()).build());
        // forwardMessageFrom takes the app's Message, so the stored message is read back through
        // the chat module's message service instead of passing the protobuf.
        Message message = LarkModuleManager.getModule(IChatModule.class).getMessageService().getMessageInfo("m_fw_1").getMessage();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).forwardMessageFrom(chat, message, fromType);
        // The picker is built from the intent the chat activity started, as the system would
        // launch it.
        return Robolectric.buildActivity(ForwardPickActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /**
     * Tries up to 500 times, about ten seconds of sleeps, to find a direct child of the list that
     * has a shown descendant whose text equals text; returns that child, or null.
     */
    private static View waitForRow(RecyclerView list, String text) throws InterruptedException {
        View row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An exact 1080 by 1920 measure and layout is needed on each try, because the
            // RecyclerView creates child rows only when laid out, and items that arrived since are
            // bound only then.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount() && row == null; c++) {
                // The whole row, not the matching text view, is returned, so callers click the
                // row.
                row = withText(list.getChildAt(c), text) != null ? list.getChildAt(c) : null;
            }
            Thread.sleep(20);
        }
        return row;
    }

    /** "Confirm" in the forward dialog; the message's TRANSMIT as the server got it. */
    private static TransmitMessageRequest confirmAndSend(ForwardPickActivity picker) throws Exception {
        // Idling first lets the row tap's work run, so the forward dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The TRANSMIT recorded before the click is kept, so an older request, such as one from an
        // earlier test, is not taken for this one.
        LocalSdkServer.Sent before = LocalSdkServer.getInstance().lastSent(Command.TRANSMIT);
        withText(confirm.getWindow().getDecorView(), picker.getString(R.string.Lark_Legacy_ConfirmTip)).performClick();
        LocalSdkServer.Sent sent = null;
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LocalSdkServer.Sent last = LocalSdkServer.getInstance().lastSent(Command.TRANSMIT);
            // A request counts only if it is a different object from the earlier one and decodes
            // to message m_fw_1; otherwise polling goes on, for at most 500 tries with 20 ms
            // sleeps.
            sent = last != null && last != before && "m_fw_1".equals(last.decode(TransmitMessageRequest.class).message_id) ? last : null;
            Thread.sleep(20);
        }
        assertNotNull(sent);
        return sent.decode(TransmitMessageRequest.class);
    }

    /**
     * Searches the view tree depth first and returns the first shown TextView whose text, turned
     * into a String, equals text exactly; returns null if none does.
     */
    private static View withText(View view, String text) {
        // isShown needs the view and all its ancestors to be visible, so text in hidden views
        // never matches.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
