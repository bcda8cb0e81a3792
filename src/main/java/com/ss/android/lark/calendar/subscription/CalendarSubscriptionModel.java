/*
 * Loads the signed-in chatter, server calendars and device calendars, reports each through the
 * delegate, and writes calendar visibility changes. create registers push listeners and starts all
 * three loads, so setDelegate must be called before it. Device calendars are read synchronously
 * and handed straight to the delegate. Server calendar results are queued through one reusable
 * runnable, so when several arrive before it runs, only the last is delivered. Sync pushes reload
 * calendars with opened sections kept, and destroy drops any pending result and unregisters the
 * push listeners.
 */
package com.ss.android.lark.calendar.subscription;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.local.LocalSettingManager;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarSubscriptionModel extends BaseModel implements CalendarSubscriptionContract.ICalendarSubscriptionModel {
    private static final String TAG = "CalendarSubscriptionModel";
    IChatterService chatterService;
    private CalendarSubscriptionContract.ICalendarSubscriptionModelDelegate delegate;
    private PushAnnotationCollector pushCollector;
    private OnLoadCalendarSucceed loadSucceedCallback;

    @Override
    public void create() {
        super.create();
        // Created before the loads start, because a successful calendar load stores its result in
        // this object.
        loadSucceedCallback = new OnLoadCalendarSucceed();
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        initSettings();
        loadLoginChatter();
        loadCalendars(false);
        loadLocalCalendars();
    }

    private void initSettings(){
        CalendarSettingsManager.getInstance().loadSettingItems();
    }

    @Override
    public void loadLoginChatter() {
        // The current time in milliseconds tags the start, success and error log lines of one
        // request.
        final String requestId = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.formatStart(requestId, "getLoginChatter"));
        chatterService.fetchCurrentChatter(getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                String chatterId = "chatter=null";
                if (chatter != null){
                    chatterId = chatter.getId();
                }
                Log.i(TAG, LogMessageUtil.formatSuccess(requestId, "getLoginChatter", "chatter_id", chatterId));
                // A null chatter is logged but not delivered; a non-null chatter is wrapped in a
                // single-element list.
                if(delegate != null && chatter != null){
                    List<Chatter> chatters = new ArrayList<>();
                    chatters.add(chatter);
                    delegate.onChattersLoaded(chatters);
                }
            }
            @Override
            public void onError(ErrorResult error) {
                Log.e(TAG, LogMessageUtil.formatError(requestId, "getLoginChatter", error));
            }
        }));
    }

    @Override
    public void loadLocalCalendars(){
        List<List<Calendar>> calendars = LocalCalendarProvider.getInstance().getLocalCalendars();
        // Delivered on the calling thread with no null check, so a delegate must already be set.
        delegate.onLocalCalendarsLoaded(calendars);
    }

    @Override
    public void setDelegate(CalendarSubscriptionContract.ICalendarSubscriptionModelDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops a queued result so the delegate is not called after destroy.
        UICallbackExecutor.removeCallbacks(loadSucceedCallback);
        pushCollector.unregisterListeners();
    }

    @Override
    public void loadCalendars(final boolean keepExpanded){
        final String requestId = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.formatStart(requestId, "loadCalendars"));
        CalendarManager.getInstance().loadCalendars(getCallbackManager().wrapAndAddCallback(new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendars) {
                String calendarsSize = calendars == null? "null" : "" + calendars.size();
                Log.i(TAG, LogMessageUtil.formatSuccess(requestId, "loadCalendars", "calendars_size", calendarsSize));
                // Removing before reposting keeps at most one pending delivery; because the shared
                // runnable's data is overwritten, an earlier result that has not yet run is
                // replaced.
                UICallbackExecutor.removeCallbacks(loadSucceedCallback);
                loadSucceedCallback.setData(calendars, keepExpanded);
                UICallbackExecutor.post(loadSucceedCallback);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.formatError(requestId, "loadCalendars", errorResult));
            }
        }));
    }

    @Override
    public void setCalendarVisible(String calendarId, boolean isVisible){
        CalendarManager.getInstance().setCalendarVisible(calendarId, isVisible);
        // ReloadAllEvents is triggered after each change so that other subscribers reload.
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    @Override
    public void setLocalCalendarVisible(String calendarId, boolean isVisible){
        LocalSettingManager.getInstance().setCalendarVisible(calendarId, isVisible);
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    /**
     * Holds the latest calendar load result and, when run, wraps the single list as one chatter's
     * calendars; a null list is not delivered.
     */
    class OnLoadCalendarSucceed implements Runnable{
        private List<Calendar> calendars;
        private boolean keepExpanded;

        private OnLoadCalendarSucceed(){
        }

        public void setData(List<Calendar> calendars, boolean keepExpanded){
            this.calendars = calendars;
            this.keepExpanded = keepExpanded;
        }

        @Override
        public void run() {
            if(delegate != null && calendars != null){
                List<List<Calendar>> calendarsList = new ArrayList<>();
                calendarsList.add(calendars);
                delegate.onCalendarsLoaded(calendarsList, keepExpanded);
            }
        }
    }

    /**
     * Both sync pushes reload with keepExpanded true, so sections the user opened stay open.
     */
    @Push("pushCalendarAndEventSyncNotification")
    public void onPushCalendarAndEventSync(JSONObject jsonObject) {
        Log.i(TAG, LogMessageUtil.formatPush("pushCalEventSync"));
        loadCalendars(true);
    }

    @Push("pushCalendarSyncNotification")
    public void onPushCalendarSync(JSONObject jsonObject) {
        Log.i(TAG, LogMessageUtil.formatPush("pushCalSync"));
        loadCalendars(true);
    }

}
