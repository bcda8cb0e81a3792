/*
 * Exercises the calendar tab built by the registered calendar module against the data held by
 * CalendarSdkHandlers. openTab resets the shared calendar state, puts one visible calendar with a
 * 10:00 Standup instance, and shows the tab through CalendarScreens. Most tests then change that
 * data, send an SDK push through the local SDK server, let the worker threads and main looper
 * settle, and read the event chip titles after a fresh layout. The month-view test instead picks
 * the month mode in the switcher popup and taps today's cell.
 */
package com.ss.android.lark.calendar.calendarView;

import static com.ss.android.lark.calendar.CalendarScreens.chipTitles;
import static com.ss.android.lark.calendar.CalendarScreens.find;
import static com.ss.android.lark.calendar.CalendarScreens.layOut;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEventInstance;
import com.bytedance.lark.pb.CalendarLocation;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushCalendarAndEventSyncNotification;
import com.bytedance.lark.pb.PushCalendarEventSyncNotification;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.calendarView.month.view.MonthContainViewPager;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.calendarView.month.view.MonthRowView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)

public class CalendarTabTest {
    /**
     * Opens the tab's activity; as CalendarScreens.showTab notes, it is closed after the test.
     */
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    /**
     * The calendar module that the app's registry hands out builds the calendar tab; the tab's
     * three-day view shows today's event from the SDK.
     */
    @Test
    public void registryHandsOutTheModuleWhoseTabShowsTodaysEvent() throws Exception {
        ICalendarModule module = LarkModuleManager.getModule(ICalendarModule.class);
        assertNotNull(module);
        // The tab name must be the one showTab passes to the main intent to open this tab.
        assertEquals("CalendarTabPageSpec", module.getTabName());

        List<String> titles = titles(openTab());
        assertTrue(String.valueOf(titles), titles.contains("Standup"));
    }

    /** An event added on the server reaches the open tab through the SDK's event-sync push. */
    @Test
    public void anEventSyncPushBringsANewEventOntoTheTab() throws Exception {
        FrameLayout host = openTab();
        // Retro must be absent first, so that its later presence shows the push brought it.
        List<String> before = titles(host);
        assertTrue(String.valueOf(before), before.contains("Standup") && !before.contains("Retro"));

        // Adds a 14:00 instance to the SDK data; the empty event-sync push then makes the open tab
        // load again, and settle waits until the chips can reflect that.
        CalendarSdkHandlers.putInstance(instance("2", "Retro", 14));
        LocalSdkServer.getInstance().push(Command.PUSH_CALENDAR_EVENT_SYNC_NOTIFICATION,
                new PushCalendarEventSyncNotification.Builder().build());
        settle();
        List<String> titles = titles(host);
        assertTrue(String.valueOf(titles), titles.contains("Retro"));
    }

    /**
     * A calendar hidden on another device: the SDK's calendar-and-event sync push has the open tab
     * load its instances again, and the SDK leaves out the hidden calendar's events.
     */
    @Test
    public void aCalendarSyncPushTakesAHiddenCalendarsEventsOffTheTab() throws Exception {
        FrameLayout host = openTab();
        // A second, visible calendar the user only reads; the Retro instance is moved to its id 2
        // below.
        Calendar team = new Calendar.Builder().id("2").server_id("s2").summary("Team").type(Calendar.Type.PRIMARY)
                .is_visible(true).is_primary(false).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.READER).build();
        CalendarSdkHandlers.putCalendar(team);
        CalendarSdkHandlers.putInstance(instance("2", "Retro", 14).newBuilder().calendar_id("2").build());
        LocalSdkServer.getInstance().push(Command.PUSH_CALENDAR_AND_EVENT_SYNC_NOTIFICATION,
                new PushCalendarAndEventSyncNotification.Builder().build());
        settle();
        // Retro must show while Team is visible, so its absence after the second push can only
        // come from hiding the calendar.
        assertTrue(String.valueOf(titles(host)), titles(host).contains("Retro"));

        // Only is_visible changes; the same push must now leave Standup from calendar 1 and drop
        // Retro.
        CalendarSdkHandlers.putCalendar(team.newBuilder().is_visible(false).build());
        LocalSdkServer.getInstance().push(Command.PUSH_CALENDAR_AND_EVENT_SYNC_NOTIFICATION,
                new PushCalendarAndEventSyncNotification.Builder().build());
        settle();
        List<String> titles = titles(host);
        assertTrue(String.valueOf(titles), titles.contains("Standup") && !titles.contains("Retro"));
    }

    /** The tab's view switch offers the modes; in the month view picked there, a tap on today opens its list with the event. */
    @Test
    public void theMonthViewPickedInTheSwitcherShowsTodaysEvent() throws Exception {
        FrameLayout host = openTab();
        host.findViewById(R.id.switch_calendar_view).performClick();
        settle();
        // The switcher is the popup window the click just showed, taken as Robolectric's latest
        // popup.
        PopupWindow switcher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        switcher.getContentView().findViewById(R.id.iv_snap_month).performClick();
        settle();
        View month = host.findViewById(R.id.month_calendar_layout);
        assertTrue(month.isShown());
        // Lays the tab out again so the month rows have widths for the tap positions below.
        layOut(host);
        CalendarDate today = new CalendarDate();
        MonthPageView page = ((MonthContainViewPager) host.findViewById(R.id.month_container_view_pager)).getCenterView();
        for (MonthRowView row : find(page, MonthRowView.class)) {
            // The Julian-day difference between today and the row's first day; a value of 0 to 6
            // means today lies in this row, in that column.
            int column = today.getJulianDay() - row.getWeekStart().getJulianDay();
            if (column >= 0 && column < 7) {
                // The centre of today's cell: with column 3 and a 700-pixel row, x = 3.5 × 700 / 7
                // = 350; y of 10 keeps the touch near the row's top.
                float x = (column + 0.5f) * row.getWidth() / 7;
                // A down and an up at the same point make the row handle a tap on today.
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            }
        }
        settle();
        layOut(host);
        // Reads chips only within the month layout, where the tapped day's list shows its events.
        List<String> titles = chipTitles(month);
        assertTrue(String.valueOf(titles), titles.contains("Standup"));
    }

    /** The tab built by the module in a plain activity, over a server with one calendar and today's Standup. */
    private FrameLayout openTab() throws Exception {
        // Clears the SDK data and calendar state and signs in before any data is put.
        reset();
        // Calendar id 1 matches the calendar_id that instance always sets, so Standup belongs to
        // this visible calendar.
        CalendarSdkHandlers.putCalendar(new Calendar.Builder().id("1").server_id("s1").summary("Me")
                .type(Calendar.Type.PRIMARY).is_visible(true).is_primary(true).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.OWNER).build());
        CalendarSdkHandlers.putInstance(instance("1", "Standup", 10));
        return showTab(screens);
    }

    /** The titles of the event chips on the laid-out tab. */
    private static List<String> titles(FrameLayout host) throws InterruptedException {
        // Lays out first so the chips reflect the tab's current data.
        layOut(host);
        return chipTitles(host);
    }

    /** An hour-long instance of today from the hour on. */
    private static CalendarEventInstance instance(String id, String summary, int hour) {
        CalendarDate today = new CalendarDate();
        long dayStart = today.moveToDayStart().getTimeInSeconds();
        return new CalendarEventInstance.Builder().id("i" + id).event_id("e" + id).calendar_id("1")
                .key("k" + id).summary(summary).start_time(dayStart + hour * 3600).end_time(dayStart + (hour + 1) * 3600)
                .start_day(today.getJulianDay()).end_day(today.getJulianDay()).start_minute(hour * 60).end_minute(hour * 60 + 60)
                .original_time(0L).is_all_day(false).color(0).cal_foreground_color(0).cal_background_color(0)
                .location(new CalendarLocation.Builder().location("").address("").latitude(0f).longitude(0f).build())
                .start_timezone("UTC").end_timezone("UTC").organizer_id("1").event_server_id("se" + id)
                .event_type(CalendarEventInstance.EventType.UNKNOWN).source(CalendarEventInstance.Source.UNKNOWN)
                .status(com.bytedance.lark.pb.CalendarEvent.Status.UNKNOWN)
                .self_attendee_status(com.bytedance.lark.pb.CalendarEventAttendee.Status.ACCEPT)
                .cal_access_role(Calendar.AccessRole.OWNER)
                .visibility(com.bytedance.lark.pb.CalendarEvent.Visibility.PUBLIC)
                .display_type(com.bytedance.lark.pb.CalendarEvent.DisplayType.FULL)
                .event_color(new com.bytedance.lark.pb.MappingColor.Builder().event_color_index("1").background_color(0xFF3370FF).foreground_color(0xFFFFFFFF).event_card_color(0xFF3370FF).build())
                .cal_color(new com.bytedance.lark.pb.MappingColor.Builder().event_color_index("1").background_color(0xFF3370FF).foreground_color(0xFFFFFFFF).event_card_color(0xFF3370FF).build())
                .is_subscriber(false).is_editable(true).is_free(false).build();
    }
}
