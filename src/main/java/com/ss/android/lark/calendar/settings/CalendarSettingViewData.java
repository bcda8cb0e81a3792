package com.ss.android.lark.calendar.settings;

import com.ss.android.lark.calendar.service.entity.CalendarSetting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the calendar settings screen shows: the user's calendar settings, and for each account of the
 * device's calendars, whether its calendars are shown in the calendar views (the account's switch).
 */
public class CalendarSettingViewData {
    private CalendarSetting calendarSetting = new CalendarSetting();
    private Map<String, Boolean> localCalAccSetting = new LinkedHashMap<>();

    /** The accounts' switches by account name; the screen writes a toggle into this map. */
    public Map<String, Boolean> getLocalCalAccSetting() {
        return localCalAccSetting;
    }

    public void setLocalCalAccSetting(Map<String, Boolean> localCalAccSetting) {
        this.localCalAccSetting = localCalAccSetting;
    }

    public CalendarSetting getCalendarSetting() {
        return calendarSetting;
    }

    public void setCalendarSetting(CalendarSetting calendarSetting) {
        this.calendarSetting = calendarSetting;
    }
}
