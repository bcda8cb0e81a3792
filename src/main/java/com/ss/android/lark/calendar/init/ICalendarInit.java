/*
 * Calendar setup hooks, one run at init and one at start.
 */
package com.ss.android.lark.calendar.init;

import android.content.Context;

/**
 * 日历初始化相关接口
 */

public interface ICalendarInit {
    void onInit(Context context);
    void onStart(Context context);
}
