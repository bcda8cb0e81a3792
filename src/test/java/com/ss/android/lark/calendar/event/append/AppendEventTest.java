/*
 * Robolectric tests for the event editor, AppendActivity. setUp resets the screens and seeds the
 * user's calendar. Each test reaches the editor either from the calendar tab's add button,
 * building the activity from the recorded intent, or from a seeded event's detail through
 * openEditor. The tests drive the editor's sub-pages: reminders, custom repeat, the people picker,
 * meeting rooms and the time panel. After saving with saveTitle, they check either the event
 * CalendarSdkHandlers holds or the attendees in the last SAVE_CALENDAR_EVENT request sent to
 * LocalSdkServer.
 */
package com.ss.android.lark.calendar.event.append;

import static com.ss.android.lark.calendar.CalendarScreens.chipTitles;
import static com.ss.android.lark.calendar.CalendarScreens.find;
import static com.ss.android.lark.calendar.CalendarScreens.layOut;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.openEditor;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.saveTitle;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.signInAsMe;
import static com.ss.android.lark.calendar.CalendarScreens.tapText;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.lark.pb.CalendarBuilding;
import com.bytedance.lark.pb.CalendarEventAttendee;
import com.bytedance.lark.pb.CalendarResource;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.pb.SaveCalendarEventRequest;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)

public class AppendEventTest {
    /**
     * The rule is passed to showTab and openDetail, which use it to open the calendar tab and the
     * detail screen.
     */
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    /**
     * Runs before every test, so each one starts with CalendarScreens.reset and the user's own
     * calendar in place.
     */
    @Before
    public void setUp() throws Exception {
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
    }

    /**
     * The tab's add button opens the event editor (its route); a title typed and saved there is kept
     * by the SDK and the tab then shows the event.
     */
    @Test
    public void addButtonOpensTheEditorWhoseSavedEventShowsOnTheTab() throws Exception {
        FrameLayout tab = showTab(screens);
        // The tab's context is cast to its Activity so the intent started by the add button can be
        // read from that activity's shadow.
        android.app.Activity activity = (android.app.Activity) tab.getContext();
        tab.findViewById(R.id.append_view_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AppendActivity.class.getName(), intent.getComponent().getClassName());

        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, intent).setup().get();
        // Lets the editor finish loading before the title is typed and saved.
        settle();
        saveTitle(editor, "Team sync");

        // The tab is shown again after saving, so its chips are read after the save.
        List<String> titles = chipTitles(showTab(screens));
        assertTrue(String.valueOf(titles), titles.contains("Team sync"));
    }

    /** An event without reminders, changed in the editor and saved, is kept with still no reminders. */
    @Test
    public void eventWithoutRemindersIsSavedFromTheEditor() throws Exception {
        // The seeded event is editable, shows other guests, and sets no reminders.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review").is_editable(true).guest_can_see_other_guests(true).build());
        saveTitle(openEditor(openDetail(screens)), "Review moved");
        // The event is read back under calendar "1" and key "k1", the same key it was seeded with.
        assertEquals("Review moved", CalendarSdkHandlers.getEvent("1", "k1").summary);
        assertTrue(CalendarSdkHandlers.getEvent("1", "k1").reminders.isEmpty());
    }

    /**
     * The editor's reminder row opens the reminders page; a reminder chosen there and the event
     * saved is kept with that reminder.
     */
    @Test
    public void reminderChosenOnItsPageIsSaved() throws Exception {
        CalendarSdkHandlers.putEvent(todaysEvent("k2", "Review").is_editable(true).guest_can_see_other_guests(true).build());
        AppendActivity editor = openEditor(openDetail(screens));
        View root = editor.getWindow().getDecorView();
        root.findViewById(R.id.iv_reminder_icon).performClick();
        settle();
        ListView reminders = root.findViewById(R.id.lv_reminder_times);
        assertNotNull(reminders);
        // Picks the list's second row, position 1, which should leave exactly one reminder on the
        // event.
        reminders.performItemClick(null, 1, 1);
        // Done is searched for only inside the reminders list's parent, so a label elsewhere on
        // screen is not tapped.
        tapText((View) reminders.getParent(), editor.getString(R.string.Calendar_Common_Done));
        settle();
        saveTitle(editor, "Review");
        assertEquals(1, CalendarSdkHandlers.getEvent("1", "k2").reminders.size());
    }

    /**
     * The repeat page's "Custom repeat" row opens the custom page: "Weekdays" checked in its weekly grid and the page saved, the event is kept
     * repeating on the five weekdays.
     */
    @Test
    public void customWeekdayRepeatIsSaved() throws Exception {
        CalendarSdkHandlers.putEvent(todaysEvent("k3", "Review").is_editable(true).guest_can_see_other_guests(true).build());
        AppendActivity editor = openEditor(openDetail(screens));
        View root = editor.getWindow().getDecorView();
        editor.findViewById(R.id.ll_repeat).performClick();
        // The repeat page is laid out before the tap so its rows can be found by text.
        layOut(root);
        com.ss.android.lark.app.ScreenViews.tap(root, editor.getString(R.string.Calendar_Edit_CustomRepeat));
        layOut(root);
        android.widget.GridView weekly = editor.findViewById(R.id.c_append_custom_weekly);
        assertNotNull(texts(root).toString(), weekly);
        // Position 7 lies after day cells 0 to 6 and is clicked as the Weekdays choice.
        weekly.performItemClick(null, 7, 7);
        // The grid starts with the event's own day (today) checked; on a Saturday or Sunday that day is
        // taken off again, so the rule is the five weekdays whatever day the test runs on.
        for (int day = 5; day < 7; day++) {
            if (((com.ss.android.lark.calendar.event.append.repeat.WeeklyGridAdapter) weekly.getAdapter()).isChecked(day)) {
                weekly.performItemClick(null, day, day);
            }
        }
        // Save is searched for only inside the custom page's title bar, so the editor's own
        // buttons are not matched.
        tapText(editor.findViewById(R.id.custom_repeat_title_bar), editor.getString(R.string.Calendar_Common_Save));
        settle();
        saveTitle(editor, "Review");
        // Weekdays with the default interval give a weekly rule with INTERVAL=1 and the days
        // Monday to Friday.
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TU,WE,TH,FR", CalendarSdkHandlers.getEvent("1", "k3").rrule);
    }

    /**
     * The editor's add-attendee button opens the people picker (its route); a person picked there joins the editor's
     * guests beside me, and the saved event (attendees notified) has them invited and me accepted.
     */
    @Test
    public void aPersonPickedAsAttendeeIsSavedWithTheEvent() throws Exception {
        // Signs in so that the saved attendee list includes Me beside the picked person.
        signInAsMe();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // A top-level department (parent "0") with one member, Olga Ops, is the only entry the
        // picker is expected to offer.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_ops").name("Operations").parent_id("0")
                .member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_ops", ContactsHomeTest.chatter("u_olga", "Olga Ops"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_olga", "Olga Ops"));
        android.widget.FrameLayout shown = showTab(screens);
        android.app.Activity activity = (android.app.Activity) shown.getContext();
        shown.findViewById(R.id.append_view_container).performClick();
        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        editor.findViewById(R.id.iv_invite_attendee).performClick();
        settle();
        // The picker is started for a result. Its intent is built into the picker activity here,
        // and the picker's result is handed back to the editor further down.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(GroupChatStructureSelectActivity.class, asked.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        click(ContactsHomeTest.waitForText(root, "Operations"));
        // The check box is found in the row that holds Olga's name, that is, the parent of her
        // name's text view.
        click(((View) ContactsHomeTest.waitForText(root, "Olga Ops").getParent()).findViewById(R.id.department_item_check));
        click(root.findViewById(R.id.btn_confirm));
        settle();
        // Delivers the picker's result code and intent to the editor, just as the system would on
        // return.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // The count 2 covers Me plus Olga Ops.
        assertEquals(editor.getString(R.string.Calendar_Common_GuestNum2).replace("{{count}}", "2"),
                ((TextView) editor.findViewById(R.id.tv_invite_attendee_count)).getText().toString());

        saveTitle(editor, "Ops sync");
        // Saving with guests raises a dialog; its positive button is the choice that notifies
        // attendees.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Collects each sent attendee's name and status. The TreeMap orders them by name, so the
        // expected string is stable: Me comes before Olga Ops.
        Map<String, CalendarEventAttendee.Status> replies = new HashMap<>();
        for (CalendarEventAttendee attendee : LocalSdkServer.getInstance().lastSent(Command.SAVE_CALENDAR_EVENT)
                .decode(SaveCalendarEventRequest.class).event.attendees) {
            replies.put(attendee.display_name, attendee.status);
        }
        assertEquals("{Me=ACCEPT, Olga Ops=NEEDS_ACTION}", new TreeMap<>(replies).toString());
    }

    /**
     * The editor's meeting-room row lists the buildings; a building's rooms come next, and the room picked there is
     * saved with the event as its resource attendee.
     */
    @Test
    public void aRoomPickedInABuildingIsSavedWithTheEvent() throws Exception {
        signInAsMe();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // One building, Tower, holding one room: Lake Room on F3 with capacity 8, backed by
        // calendar room_cal_1.
        CalendarSdkHandlers.putBuilding(new CalendarBuilding.Builder().id("b1").name("Tower").description("").weight(0)
                .meeting_rooms(Collections.singletonList(new CalendarResource.Builder().id("r1").calendar_id("room_cal_1")
                        .name("Lake Room").capacity(8).floor_name("F3").description("").build())).build());
        android.widget.FrameLayout shown = showTab(screens);
        android.app.Activity activity = (android.app.Activity) shown.getContext();
        shown.findViewById(R.id.append_view_container).performClick();
        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        View root = editor.getWindow().getDecorView();
        editor.findViewById(R.id.ll_meeting_room).performClick();
        settle();
        layOut(root);
        tapText(root, "Tower");
        settle();
        // After Tower is tapped, the first ListView under the root is taken to be its room list.
        ListView rooms = find(root, ListView.class).get(0);
        layOut(root);
        // Rooms are labelled floor, then name: F3-Lake Room.
        assertTrue(texts(rooms).toString(), texts(rooms).contains("F3-Lake Room"));
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        settle();
        saveTitle(editor, "Planning");
        // The editor's room row joins building, floor and room, then capacity in brackets:
        // Tower-F3-Lake Room(8).
        assertTrue(texts(root).toString(), texts(root).contains("Tower-F3-Lake Room(8)"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        List<String> roomCalendars = new ArrayList<>();
        for (CalendarEventAttendee attendee : LocalSdkServer.getInstance().lastSent(Command.SAVE_CALENDAR_EVENT)
                .decode(SaveCalendarEventRequest.class).event.attendees) {
            // Only resource attendees are kept. Boolean.TRUE.equals also rejects a null flag.
            if (Boolean.TRUE.equals(attendee.is_resource)) {
                roomCalendars.add(attendee.attendee_calendar_id);
            }
        }
        assertEquals(Collections.singletonList("room_cal_1"), roomCalendars);
    }

    /**
     * The editor's time row opens the time panel with the start picked; a tap on the panel's end side picks the
     * end.
     */
    @Test
    public void theTimePanelsEndSideIsPickedByATap() throws Exception {
        FrameLayout tab = showTab(screens);
        android.app.Activity activity = (android.app.Activity) tab.getContext();
        tab.findViewById(R.id.append_view_container).performClick();
        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        View root = editor.getWindow().getDecorView();
        layOut(root);
        // A tap at x=10 hits the left end of the time row, which opens the panel with the start
        // side picked.
        tap(editor.findViewById(R.id.event_time_container), 10);
        settle();
        layOut(root);
        View panel = (View) root.findViewById(R.id.ll_time_choose_container).getParent();
        EventTimeContainer times = find(panel, EventTimeContainer.class).get(0);
        // A tap 10 px from the right edge lands on the end side.
        tap(times, times.getWidth() - 10);
        settle();
        // The end button's text turning lkui_blue_6 is taken as the sign that the end side is
        // selected.
        assertEquals(editor.getResources().getColor(R.color.lkui_blue_6),
                ((TextView) panel.findViewById(R.id.event_end_time_button)).getCurrentTextColor());
    }

    /** A tap at x, near the top of the view. */
    private static void tap(View view, float x) {
        // Both events use time 0, y=5 and metaState 0. The down and up pair at the same point is
        // what a view treats as a tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Taps the view, or the nearest clickable row holding it. */
    private static void click(View view) {
        assertNotNull(view);
        // Climbs parents until one is clickable. If none is, the loop stops at the topmost View
        // and that view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
