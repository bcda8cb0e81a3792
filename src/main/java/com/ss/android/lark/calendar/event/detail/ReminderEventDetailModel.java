/*
 * Loads an event opened from a reminder. The constructor reads the calendar id, key and original
 * time, plus optional start and end times, from the Intent extras. loadEventData fetches the event
 * through the base class. When the reminder supplied its own times, they replace the fetched
 * event's times. The stored event and instance are then passed to the delegate, and
 * refreshEventByServerId is called with the fetched data. A failed fetch becomes onDataError.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;

public class ReminderEventDetailModel extends BaseEventDetailModel {

    /**
     * Start and end times carried by the reminder; -1, the default when the extra is absent, means
     * the fetched event keeps its own time.
     */
    private long eventStartTime;
    private long eventEndTime;

    public ReminderEventDetailModel(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        this.calendarId = (String) bundle.getSerializable("calendar_id");
        this.key = (String) bundle.getSerializable("key");
        this.originalTime = (Long) bundle.getSerializable("origin_time");
        this.eventStartTime = bundle.getLong("calendar_event_start_time", -1);
        this.eventEndTime = bundle.getLong("calendar_event_end_time", -1);
    }

    @Override
    public void saveEvent(CalendarEvent calendarEvent) {

    }

    @Override
    protected void loadEventData() {
        IGetDataCallback<CalendarEvent> getDataCallback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent data) {
                // The event is stored first so that the time overrides and getCalendarEvent below
                // act on this fetched data.
                setCalendarEvent(data);
                setCalendarEvent(data);

                /**
                 * 用 extras Bundle 中的 event start time 和 event end time
                 * 替换日程中的 start time 和 end time
                 */
                if (eventStartTime != -1) setStartTime(eventStartTime);
                if (eventEndTime != -1) setEndTime(eventEndTime);
                // The delegate sees the event only after both overrides have been applied.
                delegate.onEventLoaded(getCalendarEvent(), getCalendarEventInstance());
                refreshEventByServerId(data);
            }

            @Override
            public void onError(ErrorResult error) {
                delegate.onDataError();
            }
        };
        fetchCalendarEvent(calendarId, key, originalTime, getDataCallback);
    }

    @Override
    public void fetchEvent(String messageId, IGetDataCallback<CalendarEvent> callback) { }

    @Override
    public void updateEvent(CalendarEvent calendarEvent) { }

}
