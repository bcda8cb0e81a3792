/*
 * Lets calendar code push a meeting count, status and view into a chat window, and show or hide
 * it.
 */
package com.ss.android.lark.calendar.chatwindow;

import android.view.View;

public interface ICalendarMeetingChatWindowDependency {
    void setMeetingCount(int count);

    void setMeetingStatus(int status);

    void setMeetingView(View view);

    void showMeetingChatWindow();

    void hideMeetingChatWindow();
}
