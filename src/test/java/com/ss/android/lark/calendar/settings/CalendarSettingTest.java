/*
 * Covers the calendar settings screen, reached from the tab's gear or from the /calendar/setting
 * route. It must show the settings the SDK handlers hold and write a turned switch straight back
 * to them. It must also open and close sub-screens in its fragment container, show the CalDAV
 * account, and come back after recreation. Each test calls reset() itself, builds
 * CalendarSettingActivity from a started intent, and reads views by id and the handler store after
 * settle().
 */
package com.ss.android.lark.calendar.settings;

import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.showTab;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendar settings screen. */
@RunWith(RobolectricTestRunner.class)

public class CalendarSettingTest {
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    /**
     * The tab's gear opens the settings, which show the user's settings from the server; a switch
     * turned is saved to the server at once; the device's calendar accounts open over the screen and
     * back closes them.
     */
    @Test
    public void theGearOpensTheSettingsAndATurnedSwitchIsSaved() throws Exception {
        reset();
        // The settings are rebuilt from the current ones with a 60-minute default duration and
        // show_rejected_schedule on, so the screen's first values can be checked against known
        // input. remind_accept_only is not set here and is expected off.
        CalendarSdkHandlers.putSettings(CalendarSdkHandlers.getSettings().newBuilder()
                .default_event_duration_v2(60).show_rejected_schedule(true).build());
        android.widget.FrameLayout shown = showTab(screens);
        android.app.Activity activity = (android.app.Activity) shown.getContext();
        shown.findViewById(R.id.calendar_setting).performClick();
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarSettingActivity.class.getName(), intent.getComponent().getClassName());
        CalendarSettingActivity settings = Robolectric.buildActivity(CalendarSettingActivity.class, intent).setup().get();
        settle();
        // The value 60 from the settings is shown as the text "60 minutes".
        assertEquals("60 minutes", ((TextView) settings.findViewById(R.id.setting_event_duration_value)).getText().toString());
        assertTrue(((SwitchView) settings.findViewById(R.id.setting_show_rejected_switch)).isChecked());
        assertFalse(((SwitchView) settings.findViewById(R.id.setting_remind_accepted_only_switch)).isChecked());

        // One click on the switch must set remind_accept_only in the store with no separate save
        // step. show_rejected_schedule must stay true, so a write that loses the other fields
        // would be caught.
        settings.findViewById(R.id.setting_remind_accepted_only_switch).performClick();
        settle();
        assertTrue(CalendarSdkHandlers.getSettings().remind_accept_only);
        assertTrue(CalendarSdkHandlers.getSettings().show_rejected_schedule);

        // The local accounts open inside setting_fragment_container. Back then hides that
        // container (GONE) and does not finish the activity.
        settings.findViewById(R.id.setting_local_accounts).performClick();
        settle();
        View subScreens = settings.findViewById(R.id.setting_fragment_container);
        assertTrue(texts(subScreens).contains(settings.getString(R.string.Calendar_Setting_LocalCalendars)));
        settings.onBackPressed();
        assertEquals(View.GONE, subScreens.getVisibility());
        assertFalse(settings.isFinishing());
    }

    /**
     * The CalDAV row opens the account the server keeps for the signed-in user, with this machine's
     * server; each opening asks for a password anew, and the new one is the one kept.
     */
    @Test
    public void theCalDavRowShowsTheAccountWithANewPassword() throws Exception {
        reset();
        // The CalDAV host and port are set in the handlers before the screen opens, and the row
        // must show them back unchanged.
        CalendarSdkHandlers.setCalDavServer("localhost", "8443");
        CalendarSettingActivity settings = com.ss.android.lark.calendar.CalendarScreens.openRoute("/calendar/setting",
                CalendarSettingActivity.class);
        settings.findViewById(R.id.setting_caldav).performClick();
        settle();
        // The username shown is 6001, the same id the handlers' CalDAV password is read under.
        assertEquals("6001", text(settings, R.id.tv_caldav_username));
        String first = text(settings, R.id.tv_caldav_password);
        assertEquals(CalendarSdkHandlers.getCalDavPassword("6001"), first);
        assertEquals("localhost", text(settings, R.id.tv_caldav_server_location));
        assertEquals("8443", text(settings, R.id.tv_caldav_port));

        // Back closes the CalDAV view, and the row is opened again. The second password must
        // differ from the first, and the store must now hold the second one.
        settings.onBackPressed();
        settings.findViewById(R.id.setting_caldav).performClick();
        settle();
        String second = text(settings, R.id.tv_caldav_password);
        assertNotEquals(first, second);
        assertEquals(CalendarSdkHandlers.getCalDavPassword("6001"), second);
    }

    /** The screen turned while the device's calendar accounts are open comes back as the settings screen. */
    @Test
    public void theScreenTurnedWithTheLocalAccountsOpenComesBack() throws Exception {
        reset();
        // The route is opened against the application. The intent it started is taken from the
        // application's shadow to build the activity, and the controller is kept so the activity
        // can be recreated.
        com.ss.android.easyrouter.EasyRouter.build("/calendar/setting").open(org.robolectric.RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<CalendarSettingActivity> controller = Robolectric.buildActivity(
                CalendarSettingActivity.class, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        try {
            settle();
            controller.get().findViewById(R.id.setting_local_accounts).performClick();
            settle();
            // recreate() rebuilds the activity while the local accounts are open. The new instance
            // must not be finishing, and a single back must then finish it.
            CalendarSettingActivity turned = controller.recreate().get();
            settle();
            assertFalse(turned.isFinishing());
            turned.onBackPressed();
            assertTrue(turned.isFinishing());
        } finally {
            // The controller is paused, stopped and destroyed in finally, so this happens even
            // when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads a TextView's text by id. A view of another type under that id throws
     * ClassCastException.
     */
    private static String text(CalendarSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
