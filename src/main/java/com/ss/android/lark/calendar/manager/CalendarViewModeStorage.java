package com.ss.android.lark.calendar.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.setting.CommonConstants;

/**
 * The calendar view the user last chose (0 three days, 1 one day, 2 list, 3 month), kept on the
 * device so the calendar opens in it again; three days until one is chosen.
 */
public class CalendarViewModeStorage {

    private static final String PREFS = "calendar_view_mode";
    private static final String KEY_VIEW_MODE = "view_mode";
    private static final int DEFAULT_MODE = 0;

    private static SharedPreferences prefs() {
        return CommonConstants.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getViewMode() {
        return prefs().getInt(KEY_VIEW_MODE, DEFAULT_MODE);
    }

    public static void saveViewMode(int mode) {
        prefs().edit().putInt(KEY_VIEW_MODE, mode).apply();
    }
}
