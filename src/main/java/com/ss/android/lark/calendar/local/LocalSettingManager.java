package com.ss.android.lark.calendar.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.setting.CommonConstants;

/**
 * Which of the device's calendars the user shows in the calendar, kept on the device; a calendar
 * never chosen shows as the device has it.
 */
public class LocalSettingManager {

    private static final String PREFS = "calendar_local_visibility";
    private static final LocalSettingManager INSTANCE = new LocalSettingManager();

    public static LocalSettingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CommonConstants.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setCalendarVisible(String calendarId, boolean visible) {
        prefs().edit().putBoolean(calendarId, visible).apply();
    }

    /** The user's choice for the calendar, else the given default. */
    public boolean isCalendarVisible(String calendarId, boolean defaultVisible) {
        return prefs().getBoolean(calendarId, defaultVisible);
    }
}
