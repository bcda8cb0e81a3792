package com.ss.android.lark.calendar.event.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.pb.CalendarEventAttendee;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDetailTest {

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            final CountDownLatch work = new CountDownLatch(1);
            final CountDownLatch background = new CountDownLatch(1);
            CalendarThreadPool.getInstance().getWorkHandler().post(work::countDown);
            CalendarThreadPool.getInstance().getBackgroundHandler().post(background::countDown);
            work.await(5, TimeUnit.SECONDS);
            background.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            texts.add(String.valueOf(text.getText()));
        }
        return texts;
    }

    /** A tap on the event's chip on the calendar tab opens its detail; accepting there is kept by the SDK. */
    @Test
    public void chipOnTheTabOpensTheDetailWhereAcceptingIsKept() throws Exception {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        CalendarSdkHandlers.clear();
        java.lang.reflect.Field pool = CalendarThreadPool.class.getDeclaredField("instance");
        pool.setAccessible(true);
        pool.set(null, null);
        CalendarSdkHandlers.putCalendar(new Calendar.Builder().id("1").server_id("1").summary("Me")
                .type(Calendar.Type.PRIMARY).is_visible(true).is_primary(true).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.OWNER).default_access_role(Calendar.DefaultAccessRole.UNKNOWN)
                .dirty_type(Calendar.DirtyType.UNKNOWN).self_status(Calendar.SelfStatus.UNKNOWN).weight(0).is_default(true)
                .is_synced(true).is_public(false).is_subscriber(false).create_time(0L).update_time(0L)
                .default_timezone("UTC").email("").user_id("u1").note("").description("").localized_summary("Me").build());
        long dayStart = new CalendarDate().moveToDayStart().getTimeInSeconds();
        CalendarSdkHandlers.putEvent(new CalendarEvent.Builder().id("k1").key("k1").server_id("k1").calendar_id("1")
                .creator_calendar_id("1").organizer_calendar_id("1").summary("Review").start_time(dayStart + 10 * 3600)
                .end_time(dayStart + 11 * 3600).start_timezone("UTC").end_timezone("UTC")
                .self_attendee_status(CalendarEventAttendee.Status.NEEDS_ACTION).guest_can_see_other_guests(true)
                .attendees(Arrays.asList(
                        new CalendarEventAttendee.Builder().id("a1").attendee_calendar_id("1").display_name("Me")
                                .status(CalendarEventAttendee.Status.NEEDS_ACTION).build(),
                        new CalendarEventAttendee.Builder().id("a2").attendee_calendar_id("2").display_name("Alice")
                                .is_organizer(true).status(CalendarEventAttendee.Status.ACCEPT).build()))
                .build());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPageSpec spec = LarkModuleManager.getModule(ICalendarModule.class).createTabPageSpec(activity, null);
        spec.preloadPage();
        settle();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), spec.getPageContent()).commitNow();
        settle();
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);
        settle();
        EventChipView chip = find(host, EventChipView.class, new ArrayList<EventChipView>()).get(0);
        chip.performClick();
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());

        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(String.valueOf(shown), shown.contains("Review"));
        detail.findViewById(com.ss.android.lark.calendar.impl.R.id.event_accept_container).performClick();
        settle();
        assertEquals(CalendarEventAttendee.Status.ACCEPT, CalendarSdkHandlers.getEvent("1", "k1").self_attendee_status);
    }
}
