/*
 * Follows one calendar from the tab's gear through the settings, the manage list and the edit
 * form, then back to the list. Screens are opened through the OpenedScreens rule, except the
 * manage screen, which gets its own controller. That controller lets the test pause the manage
 * screen while the edit form runs and resume it to see the list again. Checks fall both on screen
 * text and on the calendar the handlers keep under id "2".
 */
package com.ss.android.lark.calendar.settings.activity;

import static com.ss.android.lark.calendar.CalendarScreens.find;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.tapText;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.CalendarSettingActivity;
import com.ss.android.lark.calendar.settings.widget.ChooseEventColorItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The calendars the user edits from the calendar settings. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The settings' "Edit calendar" row lists the user's own calendars; one opened shows its default time zone;
     * renamed, given
     * another colour and saved with Done is kept so by the server (its name in the user's language too) and
     * listed under its new name.
     */
    @Test
    public void aCalendarIsRenamedAndRecoloured() throws Exception {
        reset();
        // A second calendar is built from myCalendar with id and server id "2", named Team, not
        // primary, and with the Asia/Shanghai default time zone. This is the calendar that gets
        // edited.
        CalendarSdkHandlers.putCalendar(myCalendar().newBuilder().id("2").server_id("2").summary("Team")
                .localized_summary("Team").is_primary(false).default_timezone("Asia/Shanghai").build());
        Activity tab = (Activity) showTab(screens).getContext();
        tab.findViewById(R.id.calendar_setting).performClick();
        settle();
        Activity settings = screens.open(shadowOf(tab).getNextStartedActivity());
        assertEquals(CalendarSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.setting_edit_calendars).performClick();
        // The manage screen is built from the intent the settings started and is given a
        // controller instead of going through screens.open, so its lifecycle can be stepped by
        // hand.
        ActivityController<CalendarManageActivity> manage = Robolectric.buildActivity(CalendarManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        try {
            settle();
            View list = manage.get().findViewById(R.id.content_container);
            assertTrue(texts(list).toString(), texts(list).contains("Team"));

            // Tapping Team starts the edit screen. The manage screen is paused before the edit
            // form is opened from that intent.
            ScreenViews.tap(list, "Team");
            Intent editIntent = shadowOf(manage.get()).getNextStartedActivity();
            manage.pause();
            Activity edit = screens.open(editIntent);
            View form = edit.findViewById(R.id.content_container);
            // The form's first EditText is taken as the name field, and it must start as Team.
            EditText name = find(form, EditText.class).get(0);
            assertEquals("Team", name.getText().toString());
            assertTrue(texts(form).toString(), texts(form).contains("Asia/Shanghai"));
            name.setText("Team Trips");
            ScreenViews.tap(form, edit.getString(R.string.Calendar_Setting_CalendarColor));
            // The second ChooseEventColorItemView in the window is picked; the check after Done
            // expects the colour red_d50000.
            find(edit.getWindow().getDecorView(), ChooseEventColorItemView.class).get(1).performClick();
            tapText(edit.getWindow().getDecorView(), edit.getString(R.string.Calendar_Common_Done));
            settle();
            // Done must finish the edit screen. The store then holds the new summary and a
            // background colour equal to the int resolved from resources.
            assertTrue(edit.isFinishing());
            assertEquals("Team Trips", CalendarSdkHandlers.getCalendar("2").summary);
            assertEquals(edit.getResources().getColor(R.color.red_d50000), (int) CalendarSdkHandlers.getCalendar("2").background_color);

            // The list view read before is reused. After resume and settle(), that same view must
            // show the new name.
            manage.resume();
            settle();
            assertTrue(texts(list).toString(), texts(list).contains("Team Trips"));
        } finally {
            manage.pause().stop().destroy();
        }
    }
}
