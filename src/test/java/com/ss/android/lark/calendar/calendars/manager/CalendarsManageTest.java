/*
 * Robolectric tests for the calendar-management screen. Each test calls CalendarScreens.reset,
 * seeds calendars through CalendarSdkHandlers, and then opens the screen. The first test reaches
 * it from the settings row, catching the started intent and building the activity from it; the
 * second opens it by its route. The rows helper drains the main looper before reading, so results
 * arriving after the screen opens reach the RecyclerView before its titles are compared.
 */
package com.ss.android.lark.calendar.calendars.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.CalendarScreens;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.CalendarSettingActivity;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)

public class CalendarsManageTest {

    /**
     * Builds a Calendar with every builder field set so the message builds, varying only id,
     * summary, type, primary flag and access role. server_id is derived from id, so id "2" gives
     * "s2". is_subscriber is true for every calendar made here.
     */
    private static Calendar calendar(String id, String summary, Calendar.Type type, boolean primary,
                                     Calendar.SelfAccessRole role) {
        return new Calendar.Builder().id(id).server_id("s" + id).summary(summary).type(type)
                .default_access_role(Calendar.DefaultAccessRole.UNKNOWN).dirty_type(Calendar.DirtyType.UNKNOWN)
                .foreground_color(0).background_color(0).weight(0).is_default(false).is_synced(true)
                .is_visible(true).is_primary(primary).is_public(false).is_subscriber(true)
                .create_time(0L).update_time(0L).self_access_role(role)
                .self_status(Calendar.SelfStatus.UNKNOWN).build();
    }

    /**
     * Reads the list's visible rows as strings, section headers included. It waits about one
     * second (50 rounds of 20 ms sleep plus main-looper idle) for posted work to land, then lays
     * the list out at 1000x2000 so child views exist. Rows that fall below that height are not
     * laid out and are not read.
     */
    private static List<String> rows(RecyclerView list) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A 0 spec is MeasureSpec UNSPECIFIED with size 0; the explicit layout that follows fixes
        // the bounds.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.calendarName);
            TextView title = row.findViewById(R.id.calendarTitle);
            // Calendar rows carry calendarName and headers carry calendarTitle. A row with neither
            // throws NullPointerException, which fails the test.
            titles.add((name != null ? name : title).getText().toString());
        }
        return titles;
    }

    /**
     * The calendars screen opened by the settings' "Manage Cal" row lists my calendars and subscribed ones from the SDK;
     * unsubscribing a subscribed calendar (the button behind its row) takes it off the list.
     */
    @Test
    public void listsCalendarsAndUnsubscribesOne() throws Exception {
        CalendarScreens.reset();
        CalendarSdkHandlers.putCalendar(calendar("1", "Me", Calendar.Type.PRIMARY, true, Calendar.SelfAccessRole.OWNER));
        CalendarSdkHandlers.putCalendar(calendar("2", "Team", Calendar.Type.PRIMARY, false, Calendar.SelfAccessRole.READER));

        Activity from = CalendarScreens.openRoute("/calendar/setting", CalendarSettingActivity.class);
        from.findViewById(R.id.setting_manage_calendars).performClick();
        // Robolectric records the start rather than launching it, so the intent is taken from the
        // shadow and built by hand below.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(CalendarsManageActivity.class.getName(), opened.getComponent().getClassName());
        CalendarsManageActivity activity = Robolectric.buildActivity(CalendarsManageActivity.class, opened)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCalendarsContainer);
        List<String> titles = rows(list);
        // Me is primary and OWNER, so it sits under My Calendars; Team is a READER and not
        // primary, so it falls under Subscribed Calendar.
        assertEquals("[My Calendars, Me, Subscribed Calendar, Team]", titles.toString());

        // Index 3 is the Team row from the list just asserted. The hidden button behind the row is
        // clicked directly, without a swipe.
        list.getChildAt(3).findViewById(R.id.behindViewContainer).performClick();
        assertEquals("[My Calendars, Me]", rows(list).toString());
    }

    /** My own primary calendar cannot be unsubscribed: nothing goes to the SDK and the list stays. */
    @Test
    public void primaryCalendarStays() throws Exception {
        CalendarScreens.reset();
        CalendarSdkHandlers.putCalendar(calendar("1", "Me", Calendar.Type.PRIMARY, true, Calendar.SelfAccessRole.OWNER));

        CalendarsManageActivity activity = CalendarScreens.openRoute("/calendar/manage",
                CalendarsManageActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvCalendarsContainer);
        assertEquals("[My Calendars, Me]", rows(list).toString());
        // The count of requests sent so far is kept so that the last assertion can show the click
        // sent nothing.
        int sent = LocalSdkServer.getInstance().getSent().size();
        // Index 1 is the primary Me row.
        list.getChildAt(1).findViewById(R.id.behindViewContainer).performClick();
        assertEquals("[My Calendars, Me]", rows(list).toString());
        assertEquals(sent, LocalSdkServer.getInstance().getSent().size());
    }
}
