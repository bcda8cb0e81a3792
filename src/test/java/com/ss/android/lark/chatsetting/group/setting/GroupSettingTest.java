/*
 * Drives the group settings screen from the chat window as a signed-in user would, backed by the
 * SDK, feed and message handlers. Each test gets a fresh chat id with two members, one message and
 * an inbox feed card. It opens the chat window, taps the title to reach settings, and then checks
 * the intents each row starts or the server-side state after an action. Whether the user owns the
 * group is chosen per test through the owner id. A polling helper runs the main looper with its
 * clock advancing until a condition holds or about 5 s pass.
 */
package com.ss.android.lark.chatsetting.group.setting;

import static com.ss.android.lark.app.ScreenViews.find;
import static com.ss.android.lark.app.ScreenViews.shows;
import static com.ss.android.lark.app.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatsetting.group.announcement.LarkGroupAnnouncementEditActivity;
import com.ss.android.lark.chatsetting.group.info.LarkGroupInfoActivity;
import com.ss.android.lark.chatsetting.group.ownership.GroupOwnershipActivity;
import com.ss.android.lark.chatsetting.group.ownership.QuitGroupActivity;
import com.ss.android.lark.chatsetting.search.ChatHistoryActivity;
import com.ss.android.lark.chatwindow.ChatLauncher;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.chatwindow.view.widget.TitleBarRedDotView;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.groupchat.selectmember.SelectMemberActivity;
import com.ss.android.lark.groupchat.selectstructure.FuncType;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructureSelectActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.sidemenu.SideMenuView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The group's settings as the chat window's title opens them (route /chat/group/setting). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWindowTest.ShadowInstantScroller.class)
public class GroupSettingTest {
    /**
     * The rule opens screens from intents, so tests do not build activities by hand.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Static so the count survives across test instances, giving each test its own chat id.
     */
    private static int runs;
    private String chatId;
    private Activity window;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_gs_me", "Me");
        MessageSdkHandlers.clear();
        FeedSdkHandlers.clear();
        // The first test uses "73001", the next "73002", and so on, so chats kept by earlier tests
        // never collide.
        chatId = "7300" + (++runs);
        // Two members are kept, so leaving can be checked as the member count dropping from 2 to
        // 1.
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_gs_me").name("Me").build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_gs_bob").name("Bob").build());
        // One message at position 0 gives the chat window something to load when it opens.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(chatId + "_m0").chat_id(chatId).position(0)
                .from_id("u_gs_bob").type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L).build());
        // The card starts in the inbox and reminding, so tests can see it move to done or stop
        // reminding.
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id(chatId).name("Team").type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
    }

    /** The chat window of the group owned by the owner, shown with the group. */
    private void openWindow(String ownerId) throws Exception {
        // The chat is built from the chat window test's chat with only the owner replaced;
        // "u_gs_me" makes the signed-in user the owner.
        GroupSdkHandlers.keepChat(ChatWindowTest.chat(chatId, 0).newBuilder().owner_id(ownerId).build());
        Application app = RuntimeEnvironment.getApplication();
        ChatLauncher.openChat(app, chatId);
        Intent[] route = new Intent[1];
        // The launcher starts the window through the application, so the test waits until the app
        // has a recorded started intent.
        waitUntil(() -> (route[0] = shadowOf(app).getNextStartedActivity()) != null);
        window = screens.open(route[0]);
        // Seeing "Team" means the window has loaded the group before tests tap it.
        waitUntil(() -> shows(root(window), "Team"));
    }

    /** The chat window's title's tap opens the settings, shown with the group. */
    private Activity openSettings(String ownerId) throws Exception {
        openWindow(ownerId);
        // Tapping the title, found by the group name, is what starts the settings screen.
        tap(root(window), "Team");
        Activity settings = screens.open(shadowOf(window).getNextStartedActivity());
        // The settings are checked to be the group settings activity before any row id is looked
        // up in them.
        assertTrue(settings instanceof LarkGroupSettingActivity);
        waitUntil(() -> shows(root(settings), "Team"));
        return settings;
    }

    /** The settings' rows open the group's info page, its members, adding members and its chat history, each on this group. */
    @Test
    public void theRowsOpenTheGroupsPages() throws Exception {
        Activity settings = openSettings("u_gs_bob");
        settings.findViewById(R.id.group_setting_info).performClick();
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(LarkGroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(chatId, ((Chat) info.getSerializableExtra(LarkGroupInfoActivity.GROUP_CURR_CHAT)).getId());

        settings.findViewById(R.id.group_setting_members).performClick();
        // The members list is started for a result, so it comes from the for-result queue, unlike
        // the info page.
        Intent members = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SelectMemberActivity.class.getName(), members.getComponent().getClassName());
        // The "extra.type" value 2 is what the member list must receive from this row; 0 would
        // mean the extra was missing.
        assertEquals(2, members.getIntExtra("extra.type", 0));

        settings.findViewById(R.id.group_setting_add_members).performClick();
        Intent add = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(GroupChatStructureSelectActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(FuncType.TYPE_INCREASE_MEMBER, add.getIntExtra("ui_style", 0));

        settings.findViewById(R.id.group_setting_history).performClick();
        Intent history = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(chatId, history.getStringExtra(ChatHistoryActivity.EXTRA_CHAT_ID));
    }

    /** Muting on the settings: the server's chat no longer reminds, nor does its feed card. */
    @Test
    public void muteTurnsTheChatsRemindingOff() throws Exception {
        Activity settings = openSettings("u_gs_bob");
        CompoundButton mute = settings.findViewById(R.id.group_setting_mute_switch);
        assertFalse(mute.isChecked());

        mute.performClick();
        waitUntil(() -> Boolean.FALSE.equals(FeedSdkHandlers.card(chatId).is_remind));
        assertEquals(false, GroupSdkHandlers.keptChat(chatId).is_remind);
        assertTrue(mute.isChecked());
    }

    /** Leaving the group: the server drops the user, the chat's window closes and its feed card goes to done. */
    @Test
    public void leavingTheGroupClosesItsChat() throws Exception {
        Activity settings = openSettings("u_gs_bob");
        // With Bob as owner the management row is hidden, so a non-owner reaches only leave.
        assertEquals(View.GONE, settings.findViewById(R.id.group_setting_management).getVisibility());
        settings.findViewById(R.id.group_setting_leave).performClick();
        // The quit screen is started for a result and opened from that intent, and its title names
        // the group.
        Activity quit = screens.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        assertTrue(quit instanceof QuitGroupActivity);
        assertTrue(shows(root(quit), "Leave Team?"));

        quit.findViewById(R.id.quit_group_confirm).performClick();
        waitUntil(quit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());
        // A count of 1 shows the server removed one of the two members kept in setUp.
        assertEquals(1, (int) GroupSdkHandlers.keptChat(chatId).chatter_count);
        waitUntil(() -> FeedSdkHandlers.card(chatId).feed_type == FeedCard.FeedType.DONE.getNumber());
        // The chat window, opened earlier, must close on its own once the user has left.
        waitUntil(window::isFinishing);
    }

    /** The owner's settings open group management; the owner cannot leave before handing the group over. */
    @Test
    public void theOwnerManagesTheGroup() throws Exception {
        // With the user as owner, management is visible and leaving is blocked.
        Activity settings = openSettings("u_gs_me");
        View management = settings.findViewById(R.id.group_setting_management);
        assertEquals(View.VISIBLE, management.getVisibility());

        management.performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupOwnershipActivity.class.getName(), opened.getComponent().getClassName());
        Activity ownership = screens.open(opened);
        assertTrue(ownership.findViewById(R.id.group_management_add_member_switch).isShown());

        settings.findViewById(R.id.group_setting_leave).performClick();
        Activity quit = screens.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        // For the owner the quit screen opens but its confirm button is disabled.
        assertFalse(quit.findViewById(R.id.quit_group_confirm).isEnabled());
    }

    /** The owner edits the announcement from the chat window's side menu: the server keeps it and the page shows it. */
    @Test
    public void theOwnerEditsTheAnnouncement() throws Exception {
        openWindow("u_gs_me");
        Activity page = openAnnouncement();
        waitUntil(() -> shows(root(page), "No announcement yet"));

        page.findViewById(R.id.group_announcement_edit).performClick();
        ((EditText) page.findViewById(R.id.group_announcement_input)).setText("Standup at ten");
        page.findViewById(R.id.group_announcement_save).performClick();
        waitUntil(() -> shows(root(page), "Edited by Me"));
        assertEquals("Standup at ten", GroupSdkHandlers.keptChat(chatId).announcement.content);
        assertTrue(shows(root(page), "Standup at ten"));

        page.finish();
        Activity reopened = openAnnouncement();
        waitUntil(() -> shows(root(reopened), "Standup at ten"));
    }

    /** The chat window's side menu opens, and its Announcement opens the group's announcement page. */
    private Activity openAnnouncement() throws Exception {
        // The side menu button is reached through its red dot view, since the dot itself may not
        // take clicks.
        View menuButton = find(root(window), TitleBarRedDotView.class);
        // The loop walks up to the first ancestor with a click listener, which is the view to tap.
        while (!menuButton.hasOnClickListeners()) {
            menuButton = (View) menuButton.getParent();
        }
        menuButton.performClick();
        View menu = find(root(window), SideMenuView.class);
        waitUntil(() -> shows(menu, "Announcement"));
        tap(menu, "Announcement");
        // The announcement page is opened from the window's recorded intent so a reopen starts a
        // new page that reloads from the server.
        Activity page = screens.open(shadowOf(window).getNextStartedActivity());
        assertTrue(page instanceof LarkGroupAnnouncementEditActivity);
        return page;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Runs the main looper (its clock going on) until the condition holds, at most 5 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checked once before looping, so a condition that already holds costs no wait.
        boolean holds = condition.getAsBoolean();
        // At most 250 rounds, each advancing the looper clock by 20 ms and sleeping 20 ms, which
        // is about 5 s of waiting.
        for (int i = 0; i < 250 && !holds; i++) {
            // idleFor moves the looper's clock as well, so delayed posts run, unlike a plain idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        // A condition still false after the last round fails the test here rather than at a later,
        // less telling check.
        assertTrue(holds);
    }
}
