/*
 * Builds the detail model for an event stored in the device's local calendar. The constructor
 * reads the tapped instance and its identifiers from the launching Intent's extras. loadEventData
 * and updateEvent both look up the event's owning calendar through LocalCalendarProvider. Each
 * path derives a display type from the event's visibility, busy/free state, the user's attendee
 * status and calendar access role, computes whether the event may be edited, and then passes
 * event, instance and calendar to the delegate. When loading, a missing event or calendar is
 * reported to the delegate as a deletion.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.utils.EntityUtils;

class LocalSystemDetailModel extends BaseEventDetailModel implements CalendarEventDetailContract.IEventDetailModel {

    /**
     * intent.getExtras() returns null when the Intent carries no extras, so this constructor
     * requires them. Each cast assumes the extra was stored with the matching type: a
     * CalendarInstance under "calendarInstance", Strings for the calendar id and key, and a long
     * for "origin_time".
     */
    public LocalSystemDetailModel(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        this.setEventInstance((CalendarEventInstance) bundle.getSerializable("calendarInstance"));
        this.calendarId = (String) bundle.getSerializable("calendar_id");
        this.key = (String) bundle.getSerializable("key");
        this.originalTime = (Long) bundle.getSerializable("origin_time");
    }

    @Override
    protected void loadEventData() {
        // Looks the event up by the id of the instance set in the constructor, so that instance
        // must be non-null here.
        calendarEvent = LocalCalendarProvider.getInstance().queryEvent(eventInstance.getEventId());
        if (calendarEvent != null) {
            final Calendar calendar = LocalCalendarProvider.getInstance().queryCalendar(calendarEvent.getCalendarId());
            // An event whose calendar can no longer be found is treated the same as a deleted
            // event, not shown without calendar data.
            if (calendar == null) {
                delegate.onEventDeleted();
                return;
            }
            // The user's role in this particular calendar decides how much of the event is
            // visible; see resolveDisplayType.
            calendarEvent.setDisplayType(resolveDisplayType(calendarEvent.getVisibility(), calendarEvent.isFree(), calendarEvent.getSelfAttendeeStatus(), calendar.getSelfAccessRole()));
            calendarEvent.setIsEditable(isEditable(calendarEvent, calendar));

            /**
             * instance.eventColor 属性是展示的颜色，设置到日程上作为本地日历颜色
             */
            calendarEvent.setEventColor(eventInstance.getmEventColor());

            // The delegate receives the event together with the tapped instance and the calendar,
            // so it can render all three.
            delegate.onEventWithCalendarLoaded(calendarEvent, eventInstance, calendar);
        } else {
            delegate.onEventDeleted();
        }
    }

    /**
     * The rules are checked in order. A PUBLIC event is always FULL. An OWNER or WRITER of the
     * calendar sees FULL for any visibility. A PRIVATE event otherwise falls to the attendee rule.
     * Any other visibility gives a READER FULL and everyone else the attendee rule. Example: a
     * PRIVATE event on a calendar where the user is READER and has declined resolves to INVISIBLE,
     * while the same event with a non-PUBLIC, non-PRIVATE visibility resolves to FULL.
     */
    private CalendarEvent.DisplayType resolveDisplayType(@NonNull CalendarEvent.Visibility visibility,//日程可见性
                                                         boolean isFree,//日程忙闲
                                                         @Nullable CalendarEventAttendee.Status status,//日程与自己相关的状态
                                                         @Nullable Calendar.AccessRole accessRole//自己在日历中的权限
                                                         ) {
        if (visibility == CalendarEvent.Visibility.PUBLIC)
            return CalendarEvent.DisplayType.FULL;
        // A null role skips this test and also fails the READER check below, so for a non-public
        // event it always ends in the attendee rule.
        if (accessRole != null) {
            if (accessRole == Calendar.AccessRole.OWNER || accessRole == Calendar.AccessRole.WRITER)
                return CalendarEvent.DisplayType.FULL;
        }

        if (visibility == CalendarEvent.Visibility.PRIVATE) {
            return resolveAttendeeDisplayType(isFree, status);
        } else {
            if (accessRole == Calendar.AccessRole.READER)
                return CalendarEvent.DisplayType.FULL;
            return resolveAttendeeDisplayType(isFree, status);
        }
    }

    /**
     * A free event or a declined invitation hides the event entirely; a busy event with any other
     * status, including null, is LIMITED.
     */
    private CalendarEvent.DisplayType resolveAttendeeDisplayType(boolean isFree, CalendarEventAttendee.Status status) {
        if (isFree || status == CalendarEventAttendee.Status.DECLINE) {
            return CalendarEvent.DisplayType.INVISIBLE;
        }
        return CalendarEvent.DisplayType.LIMITED;
    }

    /**
     * Returns true only when the user can write to the calendar (OWNER or WRITER) and is either
     * the organizer or on an event that lets guests modify it. Example: a WRITER who is not the
     * organizer, on an event with guests-can-modify false, gets false; an organizer with a READER
     * role also gets false.
     */
    private Boolean isEditable(CalendarEvent event, Calendar calendar) {
        boolean calendarCanWrite;
        Calendar.AccessRole accessRole = calendar.getSelfAccessRole();
        if (accessRole == Calendar.AccessRole.WRITER || accessRole == Calendar.AccessRole.OWNER) {
            calendarCanWrite = true;
        } else {
            calendarCanWrite = false;
        }
        if (!event.isOrganizer()) {
            if (calendarCanWrite) {
                return event.isGuestsCanModify();
            } else {
                return false;
            }
        }
        return calendarCanWrite;
    }

    @Override
    public void saveEvent(CalendarEvent calendarEvent) {

    }

    @Override
    public void updateEvent(CalendarEvent calendarEvent) {
        // A null event is ignored and the delegate is not called.
        if (calendarEvent == null) return;
        this.calendarEvent = calendarEvent;
        // Creates an empty instance when none exists, so fillEventInstance below has a target to
        // fill.
        if (eventInstance == null) eventInstance = new CalendarEventInstance();
        Calendar calendar = LocalCalendarProvider.getInstance().queryCalendar(this.calendarEvent.getCalendarId());
        // If the calendar is not found, the new event stays stored but no display type is set and
        // the delegate is not notified.
        if (calendar != null) {
            this.calendarEvent.setDisplayType(resolveDisplayType(this.calendarEvent.getVisibility(), this.calendarEvent.isFree(), this.calendarEvent.getSelfAttendeeStatus(), calendar.getSelfAccessRole()));
            this.calendarEvent.setIsEditable(isEditable(this.calendarEvent, calendar));
            // Fills the instance from the updated event and its calendar before the delegate
            // receives it.
            EntityUtils.fillEventInstance(eventInstance, this.calendarEvent, calendar);
            delegate.onEventWithCalendarLoaded(this.calendarEvent, eventInstance, calendar);
        }
    }

    @Override
    public void fetchEvent(String calendarId, IGetDataCallback<CalendarEvent> callback) { }
}
