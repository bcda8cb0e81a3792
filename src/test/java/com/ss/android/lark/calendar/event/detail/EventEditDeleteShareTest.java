/*
 * Drives the calendar's event detail screen under Robolectric against the SDK handlers' in-memory
 * store. Each test starts from one editable, shareable event with key k1 titled Review, opens its
 * detail through the CalendarScreens helpers and acts from there: edit, check icons, delete or
 * share. Results are checked in the handlers' store (getEvent, keptMessage) and, where it applies,
 * in what the calendar tab shows afterwards, so each action has to reach the SDK and come back to
 * the views. settle() follows each tap whose effect is read later, so pending work has run before
 * the assertions.
 */
package com.ss.android.lark.calendar.event.detail;

import static com.ss.android.lark.calendar.CalendarScreens.actionView;
import static com.ss.android.lark.calendar.CalendarScreens.chipTitles;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openEditor;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.saveTitle;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.tapAction;
import static com.ss.android.lark.calendar.CalendarScreens.tapText;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.calendar.event.append.AppendActivity;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Editing, deleting and sharing an event, each from its detail opened on the calendar tab. */
@RunWith(RobolectricTestRunner.class)

public class EventEditDeleteShareTest {
    /**
     * The detail and tab screens are opened through this rule, which openDetail and showTab take
     * as their argument.
     */
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    @Before
    public void setUp() throws Exception {
        // reset() comes before anything is put. The calendar is put before the event that belongs
        // to it.
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // is_editable and SHARABLE are set for the edit, delete and share paths below. The event
        // carries one 10-minute reminder with the UNKNOWN method.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review").is_editable(true)
                .guest_can_see_other_guests(true).sharability(CalendarEvent.Sharability.SHARABLE)
                .reminders(java.util.Collections.singletonList(new com.bytedance.lark.pb.CalendarEventReminder.Builder()
                        .calendar_event_id("k1").minutes(10).method(com.bytedance.lark.pb.CalendarEventReminder.Method.UNKNOWN).build()))
                .build());
    }

    /** The detail's edit action opens the editor; a title changed and saved there is kept and shown on the tab. */
    @Test
    public void titleChangedInTheEditorIsKeptAndShownOnTheTab() throws Exception {
        // openEditor is reached from the detail, and saveTitle drives the editor it returns. The
        // store is then read under calendar id "1" and key k1 for the new summary.
        saveTitle(openEditor(openDetail(screens)), "Review moved");
        assertEquals("Review moved", CalendarSdkHandlers.getEvent("1", "k1").summary);
        // The tab is shown anew after the save. Both checks are needed: the new title must appear
        // and the old one must be gone, so a chip left from before the save fails the test. The
        // list itself is the failure message.
        List<String> titles = chipTitles(showTab(screens));
        assertTrue(String.valueOf(titles), titles.contains("Review moved"));
        assertFalse(String.valueOf(titles), titles.contains("Review"));
    }

    /** The detail's edit and share actions draw their icons. */
    @Test
    public void theDetailsActionsShowTheirIcons() throws Exception {
        EventDetailActivity detail = openDetail(screens);
        // Slots 3 and 4 are the action positions checked. Slot 4 is the one the share test taps to
        // open the chat picker.
        for (int slot : new int[] {3, 4}) {
            View view = actionView(detail, slot);
            // A view that is not an ImageView, or one with no drawable, fails the check.
            assertTrue(view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        }
    }

    /** The editor's delete row asks to confirm; confirmed, the event is gone from the SDK and the tab. */
    @Test
    public void deleteConfirmedInTheEditorTakesTheEventAway() throws Exception {
        AppendActivity editor = openEditor(openDetail(screens));
        // The delete row's click leads to a dialog that is read only after settle() has run
        // pending work.
        editor.findViewById(R.id.ll_delete).performClick();
        settle();
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        // The confirm button is found by its localized Confirm text, not by a view id.
        tapText(alert.getWindow().getDecorView(), editor.getString(R.string.Calendar_Common_Confirm));
        settle();
        // Once confirmed, getEvent returns null for k1. The tab shows no chips at all, since k1
        // was the only event put in setUp.
        assertNull(CalendarSdkHandlers.getEvent("1", "k1"));
        assertTrue(chipTitles(showTab(screens)).isEmpty());
    }

    /** The detail's share action opens the chat picker; the chat picked there gets the event's share card. */
    @Test
    public void eventSharedToAPickedChatReachesTheChat() throws Exception {
        // The feed data and the feed handlers are cleared before the single card is put. The card
        // is a CHAT of the INBOX feed type with id 7950 named Planning, and its rank, display and
        // update times are all 100.
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id("7950").name("Planning").type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
        // The group handlers keep a chat with the same id 7950 and name Planning to match the
        // card.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7950", "Planning", "6001"));
        EventDetailActivity detail = openDetail(screens);
        // Tapping slot 4 starts ForwardPickActivity. The intent is read from the detail's shadow,
        // not followed, and the picker is built by hand from it.
        tapAction(detail, 4);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(ForwardPickActivity.class.getName(), pick.getComponent().getClassName());
        ForwardPickActivity picker = Robolectric.buildActivity(ForwardPickActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(com.ss.android.lark.module.R.id.forward_pick_result);
        View row = null;
        // The list is polled for up to 250 rounds. Each round idles the main looper, measures and
        // lays the RecyclerView out at 1080 by 1920 so it attaches child rows, scans them, then
        // sleeps 20 ms. That gives at most about 5 seconds of sleeping before the loop gives up.
        for (int i = 0; i < 250 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount() && row == null; c++) {
                // A child is taken as the row when one of its texts is Planning. Otherwise row
                // stays null and the scan goes on.
                row = texts(list.getChildAt(c)).contains("Planning") ? list.getChildAt(c) : null;
            }
            Thread.sleep(20);
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's click opens a dialog, which is answered through its ConfirmTip text.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(com.ss.android.lark.module.R.string.Lark_Legacy_ConfirmTip));
        settle();
        // The picker's result code and intent are handed back to the detail by hand, as the
        // request from pick. The detail acts on that result during the settle() after it.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // The shared message is looked up by an id that contains the picked chat's id 7950. Its
        // SHARE_CALENDAR_EVENT type and event key k1 show that the detail's event went to that
        // chat.
        com.bytedance.lark.pb.Message shared = ChatSdkHandlers.keptMessage("share_event_7950_1");
        assertNotNull(shared);
        assertEquals(com.bytedance.lark.pb.Message.Type.SHARE_CALENDAR_EVENT, shared.type);
        assertEquals("k1", shared.content.share_calendar_event_content.calendar_event.key);
    }
}
