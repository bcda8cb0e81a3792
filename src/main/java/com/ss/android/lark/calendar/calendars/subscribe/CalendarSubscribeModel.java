/*
 * Wraps CalendarSDKService calls for the subscribe screen and passes each caller's callback
 * through the model's callback manager. Subscribe and unsubscribe trigger a ReloadAllEvents on the
 * default EventBus before telling the caller of success, so the calendar views reload events for
 * the changed subscriptions. Errors are passed on unchanged, with no reload.
 */
package com.ss.android.lark.calendar.calendars.subscribe;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.impl.service.CalendarSDKService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.mvp.BaseModel;

import java.util.List;

/**
 * The subscribe screen's data: calendars found by name through the SDK, subscribing and
 * unsubscribing. A change of subscription reloads the calendar views' events.
 */
public class CalendarSubscribeModel extends BaseModel {

    /**
     * A search changes nothing, so its answer goes straight to the caller with no reload.
     */
    public void searchCalendars(String query, IGetDataCallback<List<Calendar>> callback) {
        CalendarSDKService.searchCalendars(query, getCallbackManager().wrapAndAddCallback(callback));
    }

    public void subscribeCalendar(String serverId, final IGetDataCallback<Calendar> callback) {
        CalendarSDKService.subscribeCalendar(serverId, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Calendar>() {
            @Override
            public void onSuccess(Calendar calendar) {
                // The reload is triggered before callback.onSuccess, so it is already posted when
                // the caller updates its own list.
                EventBus.getDefault().trigger(new ReloadAllEvents());
                callback.onSuccess(calendar);
            }

            @Override
            public void onError(ErrorResult err) {
                callback.onError(err);
            }
        }));
    }

    public void unsubscribeCalendar(String serverId, final IGetDataCallback<Boolean> callback) {
        CalendarSDKService.unsubscribeCalendar(serverId, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                EventBus.getDefault().trigger(new ReloadAllEvents());
                callback.onSuccess(done);
            }

            @Override
            public void onError(ErrorResult err) {
                callback.onError(err);
            }
        }));
    }
}
