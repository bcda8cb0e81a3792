/*
 * Public contract of the calendar module. Extending IInitModule adds the init and afterInit
 * lifecycle calls that CalendarModule implements.
 */
package com.ss.android.lark.calendar;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.calendar.chatwindow.ICalendarMeetingChatWindowDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMeetingDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMessageDependency;
import com.ss.android.lark.calendar.init.ICalendarInit;
import com.ss.android.lark.calendar.service.ICalendarParser;
import com.ss.android.lark.calendar.service.ICalendarService;
import com.ss.android.lark.calendar.shareevent.IShareModuleDependencyFromCalendar;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.api.IInitModule;

/**
 * 日历对外的api
 */
public interface ICalendarModule extends IInitModule {


    ICalendarInit getInit();

    ICalendarService getCalendarService();

    ICalendarParser getParser();

    /**
     * Takes the host activity, the chat id and name, and a dependency supplied by the chat window,
     * and returns the calendar side of that pairing.
     */
    IChatWindowCalendarMeetingDependency createChatWindowMeetingDependency(Activity activity, String chatId, String chatName, ICalendarMeetingChatWindowDependency
            calendarMeetingChatWindowDependency);

    IChatWindowCalendarMessageDependency getChatWindowMessageDependency();

    /**
     * CalendarModule returns the simple class name of the page spec built by createTabPageSpec.
     */
    String getTabName();

    TabPageSpec createTabPageSpec(Context context, IMenuController iMenuController);

    IShareModuleDependencyFromCalendar getShareDependency();

    ICalendarUIController getUIController();

    void openCalendarSetting(Activity activity);
}
