package com.ss.android.lark.calendar.event.append;

import static com.ss.android.lark.calendar.CalendarScreens.chipTitles;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.openEditor;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.saveTitle;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.tapText;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.calendar.impl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppendEventTest {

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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout tab = showTab(activity);
        tab.findViewById(R.id.append_view_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(AppendActivity.class.getName(), intent.getComponent().getClassName());

        AppendActivity editor = Robolectric.buildActivity(AppendActivity.class, intent).setup().get();
        settle();
        saveTitle(editor, "Team sync");

        List<String> titles = chipTitles(showTab());
        assertTrue(String.valueOf(titles), titles.contains("Team sync"));
    }

    /** An event without reminders, changed in the editor and saved, is kept with still no reminders. */
    @Test
    public void eventWithoutRemindersIsSavedFromTheEditor() throws Exception {
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review").is_editable(true).guest_can_see_other_guests(true).build());
        saveTitle(openEditor(openDetail()), "Review moved");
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
        AppendActivity editor = openEditor(openDetail());
        View root = editor.getWindow().getDecorView();
        root.findViewById(R.id.iv_reminder_icon).performClick();
        settle();
        ListView reminders = root.findViewById(R.id.lv_reminder_times);
        assertNotNull(reminders);
        reminders.performItemClick(null, 1, 1);
        tapText((View) reminders.getParent(), editor.getString(R.string.Calendar_Common_Done));
        settle();
        saveTitle(editor, "Review");
        assertEquals(1, CalendarSdkHandlers.getEvent("1", "k2").reminders.size());
    }
}
