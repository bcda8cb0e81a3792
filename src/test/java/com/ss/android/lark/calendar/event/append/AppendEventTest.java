package com.ss.android.lark.calendar.event.append;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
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
public class AppendEventTest {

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

    /** The calendar tab of the registered module, laid out in an activity. */
    private static FrameLayout showTab(FragmentActivity activity) throws Exception {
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
        return host;
    }

    /**
     * The tab's add button opens the event editor (its route); a title typed and saved there is kept
     * by the SDK and the tab then shows the event.
     */
    @Test
    public void addButtonOpensTheEditorWhoseSavedEventShowsOnTheTab() throws Exception {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        CalendarSdkHandlers.clear();
        java.lang.reflect.Field pool = CalendarThreadPool.class.getDeclaredField("instance");
        pool.setAccessible(true);
        pool.set(null, null);
        CalendarSdkHandlers.putCalendar(new Calendar.Builder().id("1").server_id("s1").summary("Me")
                .type(Calendar.Type.PRIMARY).is_visible(true).is_primary(true).foreground_color(0).background_color(0)
                .self_access_role(Calendar.SelfAccessRole.OWNER).default_access_role(Calendar.DefaultAccessRole.UNKNOWN)
                .dirty_type(Calendar.DirtyType.UNKNOWN).self_status(Calendar.SelfStatus.UNKNOWN).weight(0).is_default(true)
                .is_synced(true).is_public(false).is_subscriber(false).create_time(0L).update_time(0L)
                .default_timezone("UTC").email("").user_id("u1").note("").description("").localized_summary("Me").build());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout tab = showTab(activity);
        tab.findViewById(R.id.append_view_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AppendActivity.class.getName(), intent.getComponent().getClassName());

        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, intent).setup().get();
        settle();
        View root = editor.getWindow().getDecorView();
        AppendEventDetailView detail = find(root, AppendEventDetailView.class, new ArrayList<AppendEventDetailView>()).get(0);
        List<EditText> fields = find(detail.findViewById(R.id.search_bar), EditText.class, new ArrayList<EditText>());
        fields.get(0).setText("Team sync");
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            if (editor.getString(R.string.Calendar_Common_Save).contentEquals(text.getText())) {
                text.performClick();
                break;
            }
        }
        settle();

        FrameLayout again = showTab(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        List<String> titles = new ArrayList<>();
        for (EventChipView chip : find(again, EventChipView.class, new ArrayList<EventChipView>())) {
            if (chip.getViewData() != null) {
                titles.add(chip.getViewData().getTitle());
            }
        }
        assertTrue(String.valueOf(titles), titles.contains("Team sync"));
    }
}
