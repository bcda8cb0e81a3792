package com.ss.android.lark.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.event.append.AppendActivity;
import com.ss.android.lark.calendar.event.append.AppendEventDetailView;
import com.ss.android.lark.calendar.event.detail.EventDetailActivity;
import com.ss.android.lark.calendar.event.detail.widget.TitleBarPanel;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.calendar.utils.NonFastClickHelper;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The set-ups the calendar tests share: a fresh SDK stand-in, the calendar tab of the registered module, its chips and their detail. */
public final class CalendarScreens {

    private CalendarScreens() {
    }

    /**
     * An empty calendar stand-in, the calendar settings not yet loaded, a new thread pool (Robolectric stops an earlier
     * test's) and no earlier tap for the taps' debouncers (an earlier test's clock time or its unrun re-enabling
     * would hold the first tap back).
     */
    public static void reset() throws Exception {
        CalendarSdkHandlers.clear();
        com.ss.android.lark.calendar.settings.CalendarSettingsManager.getInstance()
                .setCalendarSetting(new com.ss.android.lark.calendar.service.entity.CalendarSetting());
        java.lang.reflect.Field pool = CalendarThreadPool.class.getDeclaredField("instance");
        pool.setAccessible(true);
        pool.set(null, null);
        java.lang.reflect.Field lastTap = Class.forName("com.ss.android.lark.calendar.utils.debounce.Debouncer")
                .getDeclaredField("lastActionTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000L);
        java.lang.reflect.Field lastClick = NonFastClickHelper.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        java.lang.reflect.Field bound = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        bound.setAccessible(true);
        bound.setBoolean(null, true);
        signIn();
    }

    /** Resets the calendar screens and signs in 6001, named "Me". */
    public static void signInAsMe() throws Exception {
        reset();
    }

    private static void signIn() throws Exception {
        SignedIn.as("6001", "Me");
    }

    /** The user's own primary calendar "Me" (id 1), every field set. */
    public static Calendar myCalendar() {
        return new Calendar.Builder().id("1").server_id("1").summary("Me")
                .type(Calendar.Type.PRIMARY).is_visible(true).is_primary(true).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.OWNER).default_access_role(Calendar.DefaultAccessRole.UNKNOWN)
                .dirty_type(Calendar.DirtyType.UNKNOWN).self_status(Calendar.SelfStatus.UNKNOWN).weight(0).is_default(true)
                .is_synced(true).is_public(false).is_subscriber(false).create_time(0L).update_time(0L)
                .default_timezone("UTC").email("").user_id("6001").note("").description("").localized_summary("Me").build();
    }

    /** An hour-long event of today from ten o'clock in my calendar, to be given more fields. */
    public static CalendarEvent.Builder todaysEvent(String key, String summary) {
        long dayStart = new CalendarDate().moveToDayStart().getTimeInSeconds();
        return new CalendarEvent.Builder().id(key).key(key).server_id(key).calendar_id("1").creator_calendar_id("1")
                .organizer_calendar_id("1").summary(summary).start_time(dayStart + 10 * 3600).end_time(dayStart + 11 * 3600)
                .start_timezone("UTC").end_timezone("UTC");
    }

    /** Lets the calendar's work and background threads and the main looper finish what they were given. */
    public static void settle() throws InterruptedException {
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

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(root, TextView.class)) {
            texts.add(String.valueOf(text.getText()));
        }
        return texts;
    }

    /** Taps the first text shown with the label. */
    public static void tapText(View root, String label) {
        for (TextView text : find(root, TextView.class)) {
            if (label.contentEquals(text.getText())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + texts(root));
    }

    /**
     * The calendar tab as the main screen shows it, opened by the main screen's intent naming the tab (as the
     * calendar reminder's notification opens it), laid out; the test's screens close it after the test.
     */
    public static FrameLayout showTab(OpenedScreens screens) throws Exception {
        Intent main = LarkModuleManager.getModule(IMainModule.class).getMainLauncher()
                .getMainIntent(RuntimeEnvironment.getApplication(), "CalendarTabPageSpec", null);
        Activity activity = screens.open(main);
        settle();
        FrameLayout host = activity.findViewById(android.R.id.content);
        layOut(host);
        return host;
    }

    /** The screen of the route, opened as the router starts it. */
    public static <A extends Activity> A openRoute(String route, Class<A> type) throws Exception {
        com.ss.android.easyrouter.EasyRouter.build(route).open(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static void layOut(View host) throws InterruptedException {
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);
        settle();
    }

    /** The titles of the event chips shown in the view. */
    public static List<String> chipTitles(View host) {
        List<String> titles = new ArrayList<>();
        for (EventChipView chip : find(host, EventChipView.class)) {
            if (chip.getViewData() != null) {
                titles.add(chip.getViewData().getTitle());
            }
        }
        return titles;
    }

    /** The detail of the tab's first event, opened by a tap on its chip. */
    public static EventDetailActivity openDetail(OpenedScreens screens) throws Exception {
        FrameLayout tab = showTab(screens);
        find(tab, EventChipView.class).get(0).performClick();
        settle();
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /** The view of the detail's title-bar action of the slot (2: plain icon, 3: edit or delete, 4: share). */
    @SuppressWarnings("unchecked")
    public static View actionView(Activity activity, int slot) throws Exception {
        TitleBarPanel panel = find(activity.getWindow().getDecorView(), TitleBarPanel.class).get(0);
        java.lang.reflect.Field actions = TitleBarPanel.class.getDeclaredField("actions");
        actions.setAccessible(true);
        IActionTitlebar.Action action = ((SparseArray<IActionTitlebar.ImageAction>) actions.get(panel)).get(slot);
        return ((CommonTitleBar) panel.getTitleView()).getActionView(action);
    }

    public static void tapAction(Activity activity, int slot) throws Exception {
        actionView(activity, slot).performClick();
        settle();
    }

    /** The editor the detail's edit action opens. */
    public static AppendActivity openEditor(EventDetailActivity detail) throws Exception {
        tapAction(detail, 3);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppendActivity.class.getName(), intent.getComponent().getClassName());
        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    /** Types the title into the editor's form and taps its save button. */
    public static void saveTitle(AppendActivity editor, String title) throws Exception {
        View root = editor.getWindow().getDecorView();
        AppendEventDetailView form = find(root, AppendEventDetailView.class).get(0);
        find(form.findViewById(R.id.search_bar), EditText.class).get(0).setText(title);
        tapText(root, editor.getString(R.string.Calendar_Common_Save));
        settle();
    }
}
