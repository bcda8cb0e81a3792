/*
 * Loads an event identified by the calendar id, key and original time from the Intent extras.
 * loadEventData fetches it through the base class's fetchCalendarEvent, stores the result, passes
 * event and instance to the delegate, and then calls refreshEventByServerId with it. A failed
 * fetch is reported as onDataError.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;

public class TriplesEventDetailModel extends BaseEventDetailModel {

    public TriplesEventDetailModel(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        this.calendarId = (String) bundle.getSerializable("calendar_id");
        this.key = (String) bundle.getSerializable("key");
        // "origin_time" is cast to Long, so the extra must have been stored as a long value, or be
        // absent.
        this.originalTime = (Long) bundle.getSerializable("origin_time");
    }

    @Override
    public void saveEvent(CalendarEvent calendarEvent) {

    }

    @Override
    public void updateEvent(CalendarEvent calendarEvent) {

    }

    @Override
    protected void loadEventData() {
        IGetDataCallback<CalendarEvent> getDataCallback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent data) {
                setCalendarEvent(data);
                setCalendarEvent(data);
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
    public void fetchEvent(String messageId, IGetDataCallback<CalendarEvent> callback) {

    }
}
