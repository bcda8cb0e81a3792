package com.ss.android.lark.calendar.event.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.event.detail.widget.TitleBarPanel;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.event.append.AppendActivity;
import com.ss.android.lark.calendar.event.append.AppendEventDetailView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Editing, deleting and sharing an event, each from its detail opened on the calendar tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventEditDeleteShareTest {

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

    private static void tapText(View root, String label) {
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            if (label.contentEquals(text.getText())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private static FrameLayout showTab() throws Exception {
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
        return host;
    }

    private static List<String> titlesOnTab() throws Exception {
        List<String> titles = new ArrayList<>();
        for (EventChipView chip : find(showTab(), EventChipView.class, new ArrayList<EventChipView>())) {
            if (chip.getViewData() != null) {
                titles.add(chip.getViewData().getTitle());
            }
        }
        return titles;
    }

    /** The detail of the tab's one event, opened by a tap on its chip. */
    private static EventDetailActivity openDetail() throws Exception {
        FrameLayout tab = showTab();
        find(tab, EventChipView.class, new ArrayList<EventChipView>()).get(0).performClick();
        settle();
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /** Taps the detail's title-bar action of the slot (3: edit, 4: share). */
    @SuppressWarnings("unchecked")
    private static void tapAction(Activity activity, int slot) throws Exception {
        TitleBarPanel panel = find(activity.getWindow().getDecorView(), TitleBarPanel.class, new ArrayList<TitleBarPanel>()).get(0);
        java.lang.reflect.Field actions = TitleBarPanel.class.getDeclaredField("actions");
        actions.setAccessible(true);
        IActionTitlebar.Action action = ((SparseArray<IActionTitlebar.ImageAction>) actions.get(panel)).get(slot);
        ((CommonTitleBar) panel.getTitleView()).getActionView(action).performClick();
        settle();
    }

    /** The editor the detail's edit action opens. */
    private static AppendActivity openEditor(EventDetailActivity detail) throws Exception {
        tapAction(detail, 3);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AppendActivity.class.getName(), intent.getComponent().getClassName());
        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    @Before
    public void setUp() throws Exception {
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
                .end_time(dayStart + 11 * 3600).start_timezone("UTC").end_timezone("UTC").is_editable(true)
                .guest_can_see_other_guests(true).sharability(CalendarEvent.Sharability.SHARABLE)
                .reminders(java.util.Collections.singletonList(new com.bytedance.lark.pb.CalendarEventReminder.Builder()
                        .calendar_event_id("k1").minutes(10).method(com.bytedance.lark.pb.CalendarEventReminder.Method.UNKNOWN).build()))
                .build());
    }

    /** The detail's edit action opens the editor; a title changed and saved there is kept and shown on the tab. */
    @Test
    public void titleChangedInTheEditorIsKeptAndShownOnTheTab() throws Exception {
        AppendActivity editor = openEditor(openDetail());
        View root = editor.getWindow().getDecorView();
        AppendEventDetailView form = find(root, AppendEventDetailView.class, new ArrayList<AppendEventDetailView>()).get(0);
        find(form.findViewById(R.id.search_bar), EditText.class, new ArrayList<EditText>()).get(0).setText("Review moved");
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            if (editor.getString(R.string.Calendar_Common_Save).contentEquals(text.getText())) {
                text.performClick();
                break;
            }
        }
        settle();
        assertEquals("Review moved", CalendarSdkHandlers.getEvent("1", "k1").summary);
        List<String> titles = titlesOnTab();
        assertTrue(String.valueOf(titles), titles.contains("Review moved"));
        assertFalse(String.valueOf(titles), titles.contains("Review"));
    }

    /** The editor's delete row asks to confirm; confirmed, the event is gone from the SDK and the tab. */
    @Test
    public void deleteConfirmedInTheEditorTakesTheEventAway() throws Exception {
        AppendActivity editor = openEditor(openDetail());
        editor.findViewById(R.id.ll_delete).performClick();
        settle();
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        TextView confirm = null;
        for (TextView text : find(alert.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (editor.getString(R.string.Calendar_Common_Confirm).contentEquals(text.getText())) {
                confirm = text;
            }
        }
        confirm.performClick();
        settle();
        assertNull(CalendarSdkHandlers.getEvent("1", "k1"));
        assertTrue(titlesOnTab().isEmpty());
    }

    /** The detail's share action opens the chat picker; the chat picked there gets the event's share card. */
    @Test
    public void eventSharedToAPickedChatReachesTheChat() throws Exception {
        LoginInfo info = new LoginInfo();
        info.setUserId("u1");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id("7950").name("Planning").type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7950", "Planning", "u1"));
        EventDetailActivity detail = openDetail();
        tapAction(detail, 4);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(ForwardPickActivity.class.getName(), pick.getComponent().getClassName());
        ForwardPickActivity picker = Robolectric.buildActivity(ForwardPickActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(com.ss.android.lark.module.R.id.forward_pick_result);
        View row = null;
        for (int i = 0; i < 250 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount() && row == null; c++) {
                row = texts(list.getChildAt(c)).contains("Planning") ? list.getChildAt(c) : null;
            }
            Thread.sleep(20);
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(com.ss.android.lark.module.R.string.Lark_Legacy_ConfirmTip));
        settle();
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        com.bytedance.lark.pb.Message shared = ChatSdkHandlers.keptMessage("share_event_7950_0");
        assertNotNull(shared);
        assertEquals(com.bytedance.lark.pb.Message.Type.SHARE_CALENDAR_EVENT, shared.type);
        assertEquals("k1", shared.content.share_calendar_event_content.calendar_event.key);
    }
}
