/*
 * Drives the detail page for an event shared in a message. loadEventData first asks the event
 * service for the shared event's info. If EventDetailHelper says the result is not a current
 * calendar event, the delegate is told it was removed. Otherwise loadEventDetail fetches the full
 * event by its own calendar id, key and original time, stores it through saveEvent, and notifies
 * the delegate. fetchEvent joins the loaded event with a message id, then reloads the detail and
 * forwards the result to the caller. Service callbacks are registered with the callback manager,
 * and each request is logged with its response or error under a shared trace id.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;

import java.util.Date;

public class ShareEventDetailModel extends BaseEventDetailModel {

    private final String tag = ShareEventDetailModel.class.getSimpleName();

    public ShareEventDetailModel(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        this.calendarId = (String) bundle.getSerializable("calendar_id");
        this.key = (String) bundle.getSerializable("key");
        this.originalTime = (Long) bundle.getSerializable("origin_time");
        // The "message_id" extra is kept through setMeetingId.
        this.setMeetingId(bundle.getString("message_id"));
    }

    @Override
    protected void loadEventData() {
        // The current epoch millisecond serves as a trace id that ties the request log line to its
        // response or error line; two requests in the same millisecond share an id.
        final String traceId = Long.toString(new Date().getTime());
        Log.i("", LogMessageUtil.formatRequest(traceId, "getCalendarEventInfo", "calendar_id", calendarId, "key", key, "original_time", originalTime + ""));
        final IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent data) {
                // Null data is logged as "event=null" instead of being dereferenced; the helper
                // check below still receives the null.
                String key = data == null ? "event=null" : data.getKey();
                Log.i(tag, LogMessageUtil.formatResponse(traceId, "getCalendarEventInfo", "key", key));
                // An event that is no longer current is stored and reported as removed, with no
                // second fetch.
                if (!EventDetailHelper.isCurrentCalendarEvent(data)) {
                    setCalendarEvent(data);
                    ShareEventDetailModel.this.setCalendarEvent(data);
                    delegate.onEventRemoved(getCalendarEvent(), getCalendarEventInstance());
                } else {
                    loadEventDetail(data);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(tag, LogMessageUtil.formatError(traceId, "getCalendarEventInfo", error));
                delegate.onDataError();
            }
        };
        fetchSharedEvent(calendarId, key, originalTime, callback);
    }

    /**
     * Requires a non-null event, whose calendar id, key and original time address the full fetch.
     * On success, saveEvent adopts those as the model's identifiers, so later reloads use the
     * event's own coordinates, not the shared ones from the Intent.
     */
    public void loadEventDetail(@NonNull CalendarEvent event) {
        IGetDataCallback<CalendarEvent> callback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent data) {
                saveEvent(data);
                delegate.onEventLoaded(getCalendarEvent(), getCalendarEventInstance());
                refreshEventByServerId(data);
            }

            @Override
            public void onError(ErrorResult error) {
                delegate.onDataError();
            }
        };
        fetchCalendarEvent(event.getCalendarId(), event.getKey(), event.getOriginalTime(), callback);
    }

    private void fetchSharedEvent(String calendarId, String key, long originalTime, IGetDataCallback<CalendarEvent> callback) {
        // Registers the callback with the base class's callback manager and hands the returned UI
        // callback to the service.
        UIGetDataCallback uiCallback = getCallbackManager().wrapAndAddCallback(callback);
        eventService.getCalendarEventInfo(calendarId, key, originalTime, uiCallback);
    }

    @Override
    public void fetchEvent(final String messageId, final IGetDataCallback<CalendarEvent> callback) {
        // Joining needs an already loaded event; with none, the method returns and the caller's
        // callback is never invoked.
        CalendarEvent event = calendarEvent;
        if (event == null) return;
        final String traceId = Long.toString(new Date().getTime());
        Log.i(tag, LogMessageUtil.formatRequest(traceId, "joinCalendarEvent", "key", event.getKey(), "calendar_id", event.getCalendarId(), "original_time", event.getOriginalTime() + "", "message_id", messageId));
        IGetDataCallback<CalendarEvent> eventCallback = new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent data) {
                String key = data == null ? "event=null" : data.getKey();
                Log.i(tag, LogMessageUtil.formatResponse(traceId, "joinCalendarEvent", "key", key));
                // The join statistic is sent on every successful response, including one with null
                // data.
                CalendarHitPoint.sendJoinCalendarEvent();
                // Null data skips the reload, but the caller's callback still receives the null.
                if (data != null) loadEventDetail(data);
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(tag, LogMessageUtil.formatError(traceId, "joinCalendarEvent", error));
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
        UIGetDataCallback uiCallback = getCallbackManager().wrapAndAddCallback(eventCallback);
        eventService.joinCalendarEvent(event.getCalendarId(), event.getKey(), event.getOriginalTime(), messageId, uiCallback);
    }

    @Override
    public void saveEvent(CalendarEvent calendarEvent) {
        // Adopts the event's key, calendar id and original time as the model's identifiers; a null
        // argument throws at the first getter.
        setCalendarEvent(calendarEvent);
        setKey(calendarEvent.getKey());
        setCalendarId(calendarEvent.getCalendarId());
        setOriginalTime(calendarEvent.getOriginalTime());
        setCalendarEvent(calendarEvent);
    }

    @Override
    public void updateEvent(CalendarEvent calendarEvent) {

    }

}
