/*
 * Declares the calendar module's requests to the SDK. Most of them answer through an
 * IGetDataCallback, while getCalendar and getAllCalendarsSync return at once and
 * syncCalendarsAndEvents takes no callback. Each default method at the end only forwards to one
 * declared request, so an implementation supplies just the abstract methods and callers may use
 * either name.
 */
package com.ss.android.lark.calendar.service;

import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarCalDAVConfigure;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.calendar.service.entity.SearchMeetingRoom;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;
import java.util.Map;

/**
 * The calendar's own services over the SDK: calendars, occurrences, meeting rooms, settings and reminders.
 */
public interface ICalendarInternalService {
    void syncCalendarsAndEvents();

    void getCalendars(List<String> calendarIds, IGetDataCallback<List<Calendar>> callback);

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    Calendar getCalendar(String calendarId);

    void getChattersByCalendarIds(List<String> calendarIds, IGetDataCallback<Map<String, Chatter>> callback);

    void pullGroupsAttendees(List<String> groupIds, IGetDataCallback<Map<String, CalendarEventAttendee>> callback);

    void getAllCalendars(IGetDataCallback<Map<String, Calendar>> callback);

    /**
     * Returns a map at once rather than through a callback as getAllCalendars does.
     */
    Map<String, Calendar> getAllCalendarsSync();

    /**
     * Occurrences for the span from startTime to endTime.
     */
    void getInstances(long startTime, long endTime, IGetDataCallback<List<CalendarEventInstance>> callback);

    void getBuildings(IGetDataCallback<Map<String, CalendarBuilding>> callback);

    void getMeetingRoomsInBuilding(long startTime, long endTime, List<String> resourceIds, String buildingId, IGetDataCallback<Map<String, CalendarResource>> callback);

    void updateCalendarVisibility(String calendarId, boolean hidden, IGetDataCallback<Boolean> callback);

    void searchMeetingRooms(long startTime, long endTime, String keyword, int pageSize, String pageToken, IGetDataCallback<SearchMeetingRoom> callback);

    void getCalendarSettings(IGetDataCallback<CalendarSetting> callback);

    /**
     * Takes the callback before the setting, unlike the other setters here, which take it last.
     */
    void setCalendarSettings(IGetDataCallback<CalendarSetting> callback, CalendarSetting setting);

    void getSkinSettings(IGetDataCallback<CalendarSkinSettings> callback);

    void genPwdForCalDAVUser(String localGmail, IGetDataCallback<CalendarCalDAVConfigure> callback);

    /**
     * Raw callback type, so its result type is not fixed by this interface.
     */
    void closeEventReminderCard(OverallReminderUnit reminderUnit, IGetDataCallback callback);

    void setSkinSettings(CalendarSkinSettings.SkinType skinType, IGetDataCallback callback);

    // The calendar's screens name some of these calls in another form: the same requests.

    default void getCalendarSkinSettings(IGetDataCallback<CalendarSkinSettings> callback) {
        // Forwards unchanged, so overriding getSkinSettings changes this call too.
        getSkinSettings(callback);
    }

    default void setCalendarSkinSetting(CalendarSkinSettings.SkinType skinType, IGetDataCallback callback) {
        setSkinSettings(skinType, callback);
    }

    /** The CalDAV settings (server, user, a new password) for the given account. */
    default void getCalDAVConfigure(String localGmail, IGetDataCallback<CalendarCalDAVConfigure> callback) {
        // Each call goes to genPwdForCalDAVUser, so asking for the settings is the same request
        // that generates the password.
        genPwdForCalDAVUser(localGmail, callback);
    }

    default void getAllBuildings(IGetDataCallback<Map<String, CalendarBuilding>> callback) {
        getBuildings(callback);
    }

    default void closeReminder(OverallReminderUnit reminderUnit, IGetDataCallback callback) {
        closeEventReminderCard(reminderUnit, callback);
    }

    @Nullable
    default Calendar syncGetCalendar(String calendarId) {
        return getCalendar(calendarId);
    }

    default void getCalendarsByIds(List<String> calendarIds, IGetDataCallback<List<Calendar>> callback) {
        // Forwards the ids and the callback unchanged to getCalendars.
        getCalendars(calendarIds, callback);
    }
}
