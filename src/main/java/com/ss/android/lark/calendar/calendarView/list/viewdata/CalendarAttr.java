/*
 * Shared enums for calendar day items: whether a day is selected, its month relative to the one
 * shown, whether it is past, today or future, and week or month layout.
 */
package com.ss.android.lark.calendar.calendarView.list.viewdata;

/**
 * 用来存Calendar相关的公用枚举值
 */

public class CalendarAttr {

    public enum SelectState {
        SELECT, // 选中
        UN_SELECT // 未选中
    }

    public enum MonthState {
        CURRENT_MONTH, // 当前月
        LAST_MONTH, // 上一个月
        NEXT_MONTH // 下一个月
    }

    public enum DateState {
        PAST_DATE, // 过去日期
        FUTURE_DATE, // 未来日期
        CURRENT_DATE // 当前日期
    }

    public enum CalendarType {
        WEEK, MONTH
    }
}
