package com.ss.android.lark.calendar.event.append.repeat;

/**
 * Told of each change in the custom repeat editor's bottom panel.
 */
public interface OnCustomRepeatListener {
    /** The month grid was chosen (repeat on days of the month). */
    void onDateModeSelected();

    /** The "week number + weekday" wheels were chosen. */
    void onWeekModeSelected();

    /** A weekday, 0 = Sunday .. 6 = Saturday. */
    void onWeekdayChecked(int weekday);

    void onWeekdayUnchecked(int weekday);

    /** A day of the month, 1..31. */
    void onMonthDayChecked(int monthDay);

    void onMonthDayUnchecked(int monthDay);

    /** The selection in words. */
    void onDescriptionChanged(String description);

    /** The week number chosen on its wheel. */
    void onWeekNoChanged(String weekNo);

    /** The weekday chosen on its wheel. */
    void onWeekdayChanged(String weekday);
}
