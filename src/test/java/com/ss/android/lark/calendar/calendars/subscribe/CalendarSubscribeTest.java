/*
 * Robolectric test for the subscribe screen. Public calendars are seeded through
 * CalendarSdkHandlers, and the screen is opened by its EasyRouter route from a bare activity; the
 * activity is then built from the recorded intent. The test types a search, reads the first
 * ViewPager page as a RecyclerView, and taps subscribe on the matching row. It then confirms the
 * calendar by calling the local SDK server's GET_ALL_CALENDARS directly and by checking the row's
 * relabelled action.
 */
package com.ss.android.lark.calendar.calendars.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAllCalendarsResponse;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class CalendarSubscribeTest {

    /**
     * Builds a public calendar the user has not yet subscribed to, as a READER. The local id is
     * "c" plus the server id, so "p2" becomes "cp2", the key the test later looks up. is_primary
     * follows the type.
     */
    private static Calendar shared(String serverId, String summary, Calendar.Type type) {
        return new Calendar.Builder().id("c" + serverId).server_id(serverId).summary(summary).type(type)
                .default_access_role(Calendar.DefaultAccessRole.UNKNOWN).dirty_type(Calendar.DirtyType.UNKNOWN)
                .foreground_color(0).background_color(0).weight(0).is_default(false).is_synced(true)
                .is_visible(true).is_primary(type == Calendar.Type.PRIMARY).is_public(true).is_subscriber(false)
                .create_time(0L).update_time(0L).self_access_role(Calendar.SelfAccessRole.READER)
                .self_status(Calendar.SelfStatus.UNKNOWN).build();
    }

    /**
     * Waits about 800 ms (40 rounds of 20 ms sleep plus main-looper idle) so search and subscribe
     * results posted back to the main thread are applied.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Treats the pager's child at index as that page's list. It lays the list out at 1000x2000 so
     * its rows exist as child views before they are read.
     */
    private static RecyclerView page(ViewPager pager, int index) {
        RecyclerView list = (RecyclerView) pager.getChildAt(index);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * The subscribe screen opened by its route finds shared calendars by name; subscribing one from
     * its row makes it one of the user's calendars in the SDK.
     */
    @Test
    public void searchesAndSubscribes() throws Exception {
        // Clears the handlers first, so calendars from earlier tests cannot show up in the search.
        CalendarSdkHandlers.clear();
        CalendarSdkHandlers.putPublicCalendar(shared("p1", "Holidays", Calendar.Type.RESOURCES));
        CalendarSdkHandlers.putPublicCalendar(shared("p2", "Team offsite", Calendar.Type.RESOURCES));
        // Ann is a PRIMARY calendar; is_primary is therefore true for it alone.
        CalendarSdkHandlers.putPublicCalendar(shared("p3", "Ann", Calendar.Type.PRIMARY));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/calendar/subscribe").open(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(CalendarSubscribeActivity.class.getName(), opened.getComponent().getClassName());
        CalendarSubscribeActivity activity = Robolectric.buildActivity(CalendarSubscribeActivity.class, opened)
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_subscribe_pages);
        ((EditText) activity.findViewById(R.id.et_subscribe_search)).setText("team");
        // The text change only starts the search; settling lets the results reach the page.
        settle();

        RecyclerView shared = page(pager, 0);
        // Of Holidays, Team offsite and Ann, only Team offsite contains "team", matched despite
        // the capital T, so exactly one row is expected.
        assertEquals(1, shared.getAdapter().getItemCount());
        assertEquals("Team offsite", ((TextView) shared.getChildAt(0).findViewById(R.id.tv_subscribe_calendar_name)).getText().toString());
        shared.getChildAt(0).findViewById(R.id.tv_subscribe_calendar_action).performClick();
        settle();

        // The SDK is queried directly with an empty request body, so the check does not rely on
        // the screen's own state.
        GetAllCalendarsResponse mine = GetAllCalendarsResponse.ADAPTER.decode(
                LocalSdkServer.getInstance().invoke(Command.GET_ALL_CALENDARS, new byte[0], "t").payload);
        assertTrue(mine.calendars.containsKey("cp2"));
        assertEquals(Boolean.TRUE, mine.calendars.get("cp2").is_subscriber);
        // The page is laid out again because the row is rebound after subscribing; the label is
        // read from the fresh child.
        assertEquals("Subscribed", ((TextView) page(pager, 0).getChildAt(0).findViewById(R.id.tv_subscribe_calendar_action)).getText().toString());
    }
}
