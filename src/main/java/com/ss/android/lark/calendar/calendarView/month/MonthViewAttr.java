/*
 * Declares animator callback kinds: none, open, close, and open after closed.
 */
package com.ss.android.lark.calendar.calendarView.month;

public class MonthViewAttr {
    public enum AnimatorCallbackType {
        None, Open, Close, OpenAfterClosed
    }
}
