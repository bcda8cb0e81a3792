package com.ss.android.lark.calendar;

/**
 * Calendar UI state shared across screens; told when the signed-in account changes.
 */
public interface ICalendarUIController {

    void notifyAccountChanged();

    interface OnAccountChangeListener {
        void onAccountChanged();
    }
}
