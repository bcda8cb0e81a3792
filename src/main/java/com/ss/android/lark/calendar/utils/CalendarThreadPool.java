package com.ss.android.lark.calendar.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The calendar's own threads: a work thread for loading and laying out the calendar views, and a
 * background thread of low priority for preparing event chips.
 */
public class CalendarThreadPool {

    private static volatile CalendarThreadPool instance;

    private final Handler workHandler;
    private final Handler backgroundHandler;

    private CalendarThreadPool() {
        HandlerThread work = new HandlerThread("calendar-work");
        work.start();
        workHandler = new Handler(work.getLooper());
        HandlerThread background = new HandlerThread("calendar-background", Process.THREAD_PRIORITY_BACKGROUND);
        background.start();
        backgroundHandler = new Handler(background.getLooper());
    }

    public static CalendarThreadPool getInstance() {
        if (instance == null) {
            synchronized (CalendarThreadPool.class) {
                if (instance == null) {
                    instance = new CalendarThreadPool();
                }
            }
        }
        return instance;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }
}
