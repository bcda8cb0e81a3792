package com.ss.android.lark.calendar;

import android.content.Context;

import com.ss.android.lark.calendar.init.ICalendarInit;
import com.ss.android.lark.calendar.init.RustInit;

/**
 * Brings the calendar SDK up once per account: the zone info it needs, then its init request.
 * refresh() (on an account change) lets the next init run again for the new account.
 */
public class CalendarInit implements ICalendarInit {

    private static final CalendarInit INSTANCE = new CalendarInit();

    private static boolean sInited;

    public static CalendarInit getInstance() {
        return INSTANCE;
    }

    private CalendarInit() {
    }

    public static synchronized void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        INSTANCE.onInit(context);
        INSTANCE.onStart(context);
    }

    public static synchronized void refresh() {
        sInited = false;
    }

    @Override
    public void onInit(Context context) {
        RustInit.initialize(context);
    }

    @Override
    public void onStart(Context context) {
        RustInit.initSdk(context);
    }
}
