package com.ss.android.lark.calendar.calendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEventInstance;
import com.bytedance.lark.pb.CalendarLocation;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushCalendarEventSyncNotification;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.ICalendarModule;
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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarTabTest {

    private static List<EventChipView> chips(View view, List<EventChipView> found) {
        if (view instanceof EventChipView) {
            found.add((EventChipView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                chips(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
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

    /**
     * The calendar module that the app's registry hands out builds the calendar tab; the tab's
     * three-day view shows today's event from the SDK.
     */
    @Test
    public void registryHandsOutTheModuleWhoseTabShowsTodaysEvent() throws Exception {
        ICalendarModule module = LarkModuleManager.getModule(ICalendarModule.class);
        assertNotNull(module);
        assertEquals("CalendarTabPageSpec", module.getTabName());

        List<String> titles = titles(openTab(module));
        assertTrue(String.valueOf(titles), titles.contains("Standup"));
    }

    /** An event added on the server reaches the open tab through the SDK's event-sync push. */
    @Test
    public void anEventSyncPushBringsANewEventOntoTheTab() throws Exception {
        ICalendarModule module = LarkModuleManager.getModule(ICalendarModule.class);
        module.getCalendarService().registerPush();
        FrameLayout host = openTab(module);
        List<String> before = titles(host);
        assertTrue(String.valueOf(before), before.contains("Standup") && !before.contains("Retro"));

        CalendarSdkHandlers.putInstance(instance("2", "Retro", 14));
        LocalSdkServer.getInstance().push(Command.PUSH_CALENDAR_EVENT_SYNC_NOTIFICATION,
                new PushCalendarEventSyncNotification.Builder().build());
        settle();
        List<String> titles = titles(host);
        assertTrue(String.valueOf(titles), titles.contains("Retro"));
    }

    /** The tab built by the module in a plain activity, over a server with one calendar and today's Standup. */
    private static FrameLayout openTab(ICalendarModule module) throws Exception {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        CalendarSdkHandlers.clear();
        // Robolectric stops the threads of an earlier test's pool (the program's start makes one): a new pool
        java.lang.reflect.Field pool = CalendarThreadPool.class.getDeclaredField("instance");
        pool.setAccessible(true);
        pool.set(null, null);
        CalendarSdkHandlers.putCalendar(new Calendar.Builder().id("1").server_id("s1").summary("Me")
                .type(Calendar.Type.PRIMARY).is_visible(true).is_primary(true).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.OWNER).build());
        CalendarSdkHandlers.putInstance(instance("1", "Standup", 10));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPageSpec spec = module.createTabPageSpec(activity, null);
        spec.preloadPage();
        settle();
        Fragment page = spec.getPageContent();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), page).commitNow();
        settle();
        return host;
    }

    /** The titles of the event chips on the laid-out tab. */
    private static List<String> titles(FrameLayout host) throws InterruptedException {
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);
        settle();
        List<String> titles = new ArrayList<>();
        for (EventChipView chip : chips(host, new ArrayList<EventChipView>())) {
            if (chip.getViewData() != null) {
                titles.add(chip.getViewData().getTitle());
            }
        }
        return titles;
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
