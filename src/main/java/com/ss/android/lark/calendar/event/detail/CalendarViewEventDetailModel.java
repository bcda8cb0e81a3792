/*
 * Event-detail model used when an event is opened from the calendar view. The constructor reads
 * the instance, calendar id, key and original time from the Intent extras. loadEventData fetches
 * the event with those values, stores it, tells the delegate and then calls
 * refreshEventByServerId.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;

public class CalendarViewEventDetailModel extends BaseEventDetailModel{
    public CalendarViewEventDetailModel(Intent intent){
        // An Intent without extras makes bundle null, and the next line then throws
        // NullPointerException.
        Bundle bundle = intent.getExtras();
        setEventInstance((CalendarEventInstance) bundle.getSerializable("calendarInstance"));

        calendarId = (String) bundle.getSerializable("calendar_id");
        key = (String) bundle.getSerializable("key");
        // The value is cast to Long, so an extra of any other type throws ClassCastException.
        originalTime = (Long) bundle.getSerializable("origin_time");
    }

    @Override
    protected void loadEventData() {
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent event) {
                // The event is stored before the delegate is told, so getCalendarEvent inside
                // onEventLoaded already returns it.
                setCalendarEvent(event);
                delegate.onEventLoaded(getCalendarEvent(), getCalendarEventInstance());
                refreshEventByServerId(event);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                delegate.onDataError();
            }
        };
        fetchCalendarEvent(calendarId, key, originalTime, callback);
    }

    /**
     * These three overrides do nothing for this model.
     */
    @Override
    public void saveEvent(CalendarEvent event) {
    }

    @Override
    public void fetchEvent(String key, IGetDataCallback<CalendarEvent> callback) {
    }

    @Override
    public void updateEvent(CalendarEvent event) {
    }
}
