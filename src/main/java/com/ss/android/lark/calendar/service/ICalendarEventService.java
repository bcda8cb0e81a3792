package com.ss.android.lark.calendar.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.CalendarMeetingEvent;
import com.ss.android.lark.calendar.service.entity.DayInstancesLayout;
import com.ss.android.lark.calendar.service.entity.DayInstancesSlotMetric;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.calendar.service.entity.MeetingDependency;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.chat.entity.chat.Chat;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The calendar's events through the SDK: read, save, delete, reply to and share an event, its
 * attendees and its meeting (group chat), and the layout of the day views' chips.
 */
public interface ICalendarEventService {

    void getChat(String chatId, IGetDataCallback<Chat> callback);

    void getEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback);

    void getCalendarEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback);

    /** Null when the SDK has no such event. */
    CalendarEvent syncGetEvent(String calendarId, String key, long originalTime);

    /** An event shared in a chat, as the server has it (the user need not be invited). */
    void getCalendarEventInfo(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback);

    void getExceptionalEvents(String calendarId, String key, IGetDataCallback<List<CalendarEvent>> callback);

    void getEventsByServerIds(List<String> serverIds, boolean needSync, IGetDataCallback<List<CalendarEvent>> callback);

    /** Saves a new event (original and instance null) or the change of one, for the span chosen. */
    void saveEvent(CalendarEvent event, CalendarEvent originalEvent, CalendarEventInstance instance,
                   CalendarEvent.Span span, IGetDataCallback<CalendarEvent> callback);

    /** The synchronous save of a dragged chip's new time; null when it failed. */
    CalendarEvent updateEventInstance(CalendarEvent event, CalendarEvent originalEvent, CalendarEventInstance instance,
                                      CalendarEvent.Span span);

    void deleteEvent(CalendarEvent event, CalendarEventInstance instance, CalendarEvent.Span span,
                     IGetDataCallback<JSONObject> callback);

    void judgeNotificationBoxType(EventOperationType operationType, CalendarEvent.Span span, CalendarEvent event,
                                  CalendarEvent originalEvent, long instanceStartTime,
                                  IGetDataCallback<NotificationBoxType> callback);

    void judgeNotificationOnEditChipView(EventOperationType operationType, CalendarEvent.Span span, CalendarEvent event,
                                         CalendarEvent originalEvent, long instanceStartTime,
                                         IGetDataCallback<NotificationBoxType> callback);

    void replyEventInvitation(String calendarId, String key, long originalTime, CalendarEventAttendee.Status status,
                              IGetDataCallback<Boolean> callback);

    void replyInvitation(String calendarId, String key, long originalTime, CalendarEventAttendee.Status status,
                         IGetDataCallback<Boolean> callback);

    void joinCalendarEvent(String calendarId, String key, long originalTime, String messageId,
                           IGetDataCallback<CalendarEvent> callback);

    void joinSharedEvent(String calendarId, String key, long originalTime, String messageId,
                         IGetDataCallback<CalendarEvent> callback);

    void shareEvent(String calendarId, String key, long originalTime, List<String> chatIds,
                    IGetDataCallback<Boolean> callback);

    void getAttendeesByChatterIds(List<String> chatterIds, IGetDataCallback<Map<String, CalendarEventAttendee>> callback);

    void getAttendeesByIds(List<String> ids, IGetDataCallback<Map<String, CalendarEventAttendee>> callback);

    void getMaxAttendeeNumber(IGetDataCallback<Integer> callback);

    void createMeeting(String calendarId, String key, long originalTime, IGetDataCallback<Meeting> callback);

    void getMeetingEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarMeetingEvent> callback);

    void getMeetingDependency(String eventKey, IGetDataCallback<MeetingDependency> callback);

    /** Where each day's chips go; null when the SDK could not lay them out. */
    List<DayInstancesLayout> syncGetInstancesLayout(List<DayInstancesSlotMetric> daysInstancesSlotMetrics);

    /** Whether the given calendars are synced with the server. */
    void loadCalendarStatus(List<String> calendarIds, IGetDataCallback<Boolean> callback);
}
