package com.ss.android.lark.calendar.settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the calendar settings screen shows: for each account of the device's calendars, whether its
 * calendars are shown in the calendar views (the account's switch).
 */
public class CalendarSettingViewData {
    private Map<String, Boolean> localCalAccSetting = new LinkedHashMap<>();

    /** The accounts' switches by account name; the screen writes a toggle into this map. */
    public Map<String, Boolean> getLocalCalAccSetting() {
        return localCalAccSetting;
    }

    public void setLocalCalAccSetting(Map<String, Boolean> localCalAccSetting) {
        this.localCalAccSetting = localCalAccSetting;
    }
}
