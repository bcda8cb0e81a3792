package com.ss.android.lark.calendar.chatwindow;

/**
 * The calendar meeting part of a meeting chat's window, created per chat window by the calendar module.
 */
public interface IChatWindowCalendarMeetingDependency {
    void onTitleBarHidden();

    void onTitleBarShown();

    int getFabState();

    void destroy();
}
