/*
 * Opens the calendars drawer from the tab's view switch and checks what it lists and how it
 * reacts. Calendars are put in the SDK handlers after signInAsMe. The drawer is built from the
 * started intent, so a second build from the same intent opens it again and shows what was kept.
 * One test pushes PUSH_CALENDAR_SYNC_NOTIFICATION through LocalSdkServer to make an already open
 * drawer reload.
 */
package com.ss.android.lark.calendar.subscription;

import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.signInAsMe;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushCalendarSyncNotification;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.calendar.calendars.subscribe.CalendarSubscribeActivity;
import com.ss.android.lark.calendar.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendars drawer. */
@RunWith(RobolectricTestRunner.class)

public class CalendarDrawerTest {
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    /** The check box of a calendar's row in the drawer, found by the calendar's name. */
    private static CheckBox visibleBox(CalendarSubscriptionActivity drawer, String name) {
        // Only the children the RecyclerView has attached are searched. Rows with no visibility
        // check box are skipped, and a row matches when one of its texts is the name.
        RecyclerView list = drawer.findViewById(R.id.drawer_calendars_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_drawer_calendar_visible);
            if (box != null && texts(list.getChildAt(i)).contains(name)) {
                return box;
            }
        }
        // When no row matches, the test fails with the name in the message.
        throw new AssertionError("no " + name);
    }

    /**
     * The tab's view switch opens the drawer, which lists my calendars and the subscribed ones; a tap on one
     * hides it, which the drawer shows when opened again; its subscribe button opens the calendar search.
     */
    @Test
    public void aCalendarTappedInTheDrawerIsHidden() throws Exception {
        signInAsMe();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // Team is a non-primary calendar with is_subscriber set and READER access; the text check
        // below expects it under Subscribed Calendar.
        CalendarSdkHandlers.putCalendar(myCalendar().newBuilder().id("2").server_id("2").summary("Team")
                .localized_summary("Team").is_primary(false).is_subscriber(true)
                .self_access_role(Calendar.SelfAccessRole.READER).build());
        android.widget.FrameLayout shown = showTab(screens);
        android.app.Activity activity = (android.app.Activity) shown.getContext();
        shown.findViewById(R.id.switch_calendar_view).performClick();
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarSubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        CalendarSubscriptionActivity drawer = Robolectric.buildActivity(CalendarSubscriptionActivity.class, intent).setup().get();
        settle();
        // The drawer's whole text is read in order. For each group come its heading, an empty text
        // and then its calendars, so My Calendars holds Me and Subscribed Calendar holds Team.
        assertEquals("[Me, My Calendars, , Me, Subscribed Calendar, , Team]", texts(drawer.getWindow().getDecorView()).toString());
        assertTrue(visibleBox(drawer, "Team").isChecked());

        ((View) visibleBox(drawer, "Team").getParent()).performClick();
        settle();
        // A second drawer built from the same intent must show Team unchecked and Me still
        // checked.
        CalendarSubscriptionActivity again = Robolectric.buildActivity(CalendarSubscriptionActivity.class, intent).setup().get();
        settle();
        assertFalse(visibleBox(again, "Team").isChecked());
        assertTrue(visibleBox(again, "Me").isChecked());

        again.findViewById(R.id.iv_drawer_subscribe).performClick();
        // the tap turns the app's bound taps off until the main looper runs; left unrun, a later test's taps are lost
        settle();
        // The subscribe icon must start CalendarSubscribeActivity, which is read from the second
        // drawer's shadow.
        assertEquals(CalendarSubscribeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A calendar subscribed on another device shows in the open drawer on the SDK's calendar sync push. */
    @Test
    public void aCalendarSyncPushBringsANewCalendarIntoTheOpenDrawer() throws Exception {
        signInAsMe();
        CalendarSdkHandlers.putCalendar(myCalendar());
        android.widget.FrameLayout shown = showTab(screens);
        shown.findViewById(R.id.switch_calendar_view).performClick();
        settle();
        Intent intent = shadowOf((android.app.Activity) shown.getContext()).getNextStartedActivity();
        CalendarSubscriptionActivity drawer = Robolectric.buildActivity(CalendarSubscriptionActivity.class, intent).setup().get();
        settle();
        // Before the push, the open drawer lists no Team.
        assertFalse(texts(drawer.getWindow().getDecorView()).contains("Team"));

        // Team is put in the store only after the drawer is open. The empty sync push and settle()
        // must then bring the drawer to the same full text as in the first test.
        CalendarSdkHandlers.putCalendar(myCalendar().newBuilder().id("2").server_id("2").summary("Team")
                .localized_summary("Team").is_primary(false).is_subscriber(true)
                .self_access_role(Calendar.SelfAccessRole.READER).build());
        LocalSdkServer.getInstance().push(Command.PUSH_CALENDAR_SYNC_NOTIFICATION, new PushCalendarSyncNotification.Builder().build());
        settle();
        assertEquals("[Me, My Calendars, , Me, Subscribed Calendar, , Team]", texts(drawer.getWindow().getDecorView()).toString());
    }
}
