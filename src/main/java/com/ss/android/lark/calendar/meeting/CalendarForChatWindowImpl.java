package com.ss.android.lark.calendar.meeting;

import android.app.Activity;

import com.ss.android.lark.calendar.chatwindow.ICalendarMeetingChatWindowDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMeetingDependency;

/**
 * The calendar's side of a meeting chat's window: one per chat window. A meeting chat shows its
 * side menu (state 1); the window asks for that state and tells this side when its title bar comes
 * and goes.
 */
public class CalendarForChatWindowImpl implements IChatWindowCalendarMeetingDependency {

    public static final int FAB_STATE_NONE = 0;
    public static final int FAB_STATE_SIDE_MENU = 1;

    private Activity activity;
    private final String chatId;
    private final String chatName;
    private ICalendarMeetingChatWindowDependency chatWindow;
    private int fabState = FAB_STATE_NONE;
    private boolean titleBarShown = true;

    private CalendarForChatWindowImpl(Activity activity, String chatId, String chatName,
                                      ICalendarMeetingChatWindowDependency chatWindow) {
        this.activity = activity;
        this.chatId = chatId;
        this.chatName = chatName;
        this.chatWindow = chatWindow;
    }

    public static IChatWindowCalendarMeetingDependency create(Activity activity, String chatId, String chatName,
                                                              ICalendarMeetingChatWindowDependency chatWindow) {
        CalendarForChatWindowImpl impl = new CalendarForChatWindowImpl(activity, chatId, chatName, chatWindow);
        impl.setFabState(FAB_STATE_SIDE_MENU);
        return impl;
    }

    private void setFabState(int state) {
        fabState = state;
        if (chatWindow != null) {
            chatWindow.setMeetingStatus(state);
        }
    }

    @Override
    public void onTitleBarHidden() {
        titleBarShown = false;
    }

    @Override
    public void onTitleBarShown() {
        titleBarShown = true;
    }

    @Override
    public int getFabState() {
        return fabState;
    }

    @Override
    public void destroy() {
        // The window is gone: nothing is reported to it any more.
        chatWindow = null;
        activity = null;
        fabState = FAB_STATE_NONE;
    }
}
