/*
 * Model behind the calendar day, three-day, list and month screens. It keeps the selected date and
 * day count in a date-logic helper and loads event instances from both the server calendar service
 * and the local Android provider. It also works out how a dragged instance is edited and saved.
 * Every refresh goes through one shared refreshRunnable that calls delegate.refresh(); server
 * pushes, event-bus events and finished saves hand it to a throttle. The constructor registers
 * with the EventBus, onStart registers push listeners and posts a first refresh, and onDestroy
 * cancels tracked work and sets destroyed so late callbacks do nothing.
 */
package com.ss.android.lark.calendar.calendarView;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICancelable;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.lark.calendar.base.AppendEvent;
import com.ss.android.lark.calendar.base.InvalidTimeZoneEvent;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.calendarView.list.model.CalendarListViewDataCache;
import com.ss.android.lark.calendar.calendarView.list.model.InstanceListDiffUnit;
import com.ss.android.lark.calendar.calendarView.month.model.MonthViewModel;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.impl.service.CalendarEventService;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.service.ICalendarEventService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.DayInstancesLayout;
import com.ss.android.lark.calendar.service.entity.DayInstancesSlotMetric;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.StringUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarDaysModel extends BaseModel implements CalendarDaysContract.ICalendarDaysModel {

    private final String TAG = CalendarDaysModel.class.getSimpleName();

    private CalendarDateLogic dateLogic;
    private ICalendarEventService eventService;
    private ICalendarInternalService calendarService;
    /**
     * Receives refreshes, reminders, edit decisions and list diffs; several callers use it without
     * a null check, so setDelegate must run before pushes or edits arrive.
     */
    private CalendarDaysContract.ICalendarModelDelegate delegate;
    /**
     * Set as the last step of onDestroy; refreshRunnable and CancelRunnableWrapper check it so
     * work that slipped past cancellation does nothing.
     */
    private boolean destroyed = false;
    /**
     * Single shared instance passed to the throttle by every refresh trigger, which also lets
     * cancelAll remove it from the handler by identity.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (delegate != null && !destroyed ) {
                delegate.refresh();
            }
        }
    };
    private CalendarListViewDataCache listViewCache;
    private MonthViewModel monthViewModel;
    private CalendarDaysContract.CalendarViewMode viewMode;

    public int getNumDays() {
        return numDays;
    }

    /**
     * Day count shown per page; setNumDays also derives viewMode and the dateLogic offset from it.
     */
    private int numDays;
    /**
     * Main-looper handler, so tasks given to postSafely run on the UI thread; cancelAll removes
     * pending ones from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Built with 5000L; post is used at start and on server pushes, enqueue(…, true) after saves
     * and bus events, and stop in onDestroy.
     */
    private CalendarPushThrottle pushThrottle;

    /**
     * Tracks in-flight cancelables and posted runnables under one lock so onDestroy can cancel
     * them all at once; null arguments are ignored, and the two-argument forms do nothing if
     * either argument is null, keeping both lists in step.
     */
    class SafeTaskWrapper {
        private List<ICancelable> cancelables = new ArrayList<>();
        private List<Runnable> runnables = new ArrayList<>();
        private Object lock = new Object();
        /**
         * Holds the lock throughout, so an add from another thread waits until the lists are
         * cleared instead of slipping in mid-cancel.
         */
        public void cancelAll(){
            synchronized (lock) {
                for (ICancelable cancelable : cancelables) {
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                }
                for (Runnable runnable : runnables) {
                    handler.removeCallbacks(runnable);
                }
                // refreshRunnable is never put in runnables, so it has to be removed from the
                // handler separately.
                handler.removeCallbacks(refreshRunnable);
                cancelables.clear();
                runnables.clear();
            }
        }

        public void remove(ICancelable cancelable) {
            if (cancelable == null) {
                return;
            }
            synchronized (lock) {
                cancelables.remove(cancelable);
            }
        }

        public void add(ICancelable cancelable) {
            if (cancelable == null) {
                return;
            }
            synchronized (lock) {
                cancelables.add(cancelable);
            }
        }

        /**
         * Used by postSafely, where one CancelRunnableWrapper is both the cancelable and the
         * runnable.
         */
        public void add(ICancelable cancelable, Runnable runnable) {
            if (cancelable == null) {
                return;
            }
            if (runnable == null) {
                return;
            }
            synchronized (lock) {
                cancelables.add(cancelable);
                runnables.add(runnable);
            }
        }

        /**
         * Called by a wrapper as it runs, so finished tasks do not pile up in either list.
         */
        public void remove(ICancelable cancelable, Runnable runnable) {
            if (cancelable == null) {
                return;
            }
            if (runnable == null) {
                return;
            }
            synchronized (lock) {
                cancelables.remove(cancelable);
                runnables.remove(runnable);
            }
        }
    }
    private SafeTaskWrapper taskWrapper = new SafeTaskWrapper();

    @Override
    public void onStart() {
        super.onStart();
        pushCollector.registerAnnotatedListeners();
        calendarService.syncCalendarsAndEvents();
        CalendarSettingsManager.getInstance().loadSettingItems();
        pushThrottle.post(refreshRunnable);
    }

    /**
     * dateLogic must exist before setNumDays, because setNumDays calls dateLogic.setDayOffset;
     * setNumDays is final, so this constructor call cannot reach a subclass override.
     */
    public CalendarDaysModel(int numDays){
        dateLogic = new CalendarDateLogic(numDays);
        pushCollector = new PushAnnotationCollector(this);
        this.setNumDays(numDays);
        this.calendarService = CalendarService.getInstance();
        this.eventService = CalendarEventService.getInstance();

        pushThrottle = new CalendarPushThrottle(5000L);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below react to
        // bus events from construction onward.
        EventBus.getDefault().register(this);
        listViewCache = new CalendarListViewDataCache(this);
        monthViewModel = new MonthViewModel(this);
        syncCalendarManager();
    }


    @Override
    public void onDetach() {

    }

    /**
     * Order matters: pending tasks are cancelled and the throttle stopped before listeners are
     * dropped, and destroyed is set last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        monthViewModel.release();
        taskWrapper.cancelAll();
        pushThrottle.stop();
        pushCollector.unregisterListeners();
        EventBus.getDefault().unregister(this);
        destroyed = true;
    }

    @Override
    public void loadEventInstances(CalendarDate startDate, CalendarDate endDate, CalendarDaysContract.OnLoadEventInstances callback) {
        QueryEventInstancesCallback task = new QueryEventInstancesCallback(this, startDate.getJulianDay(), endDate.getJulianDay(), callback);
        calendarService.getInstances(startDate.moveToDayStart().getTimeInSeconds(),
                endDate.moveToDayEnd().getTimeInSeconds(), task);
        LocalCalendarProvider.queryEventInstances(startDate, endDate, task);
    }

    @Override
    public void closeReminder(OverallReminderUnit overallReminderUnit) {
        if (overallReminderUnit == null) {
            return;
        }

        final String requestId = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.begin(requestId, "setCalendarReminderClose",  "key", overallReminderUnit.getKey()));
        calendarService.closeReminder(overallReminderUnit, new IGetDataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, LogMessageUtil.end(requestId, "setCalendarReminderClose"));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.fail(requestId, "setCalendarReminderClose", errorResult));
            }
        });
    }

    @Override
    public final void setNumDays(int numDays) {
        this.numDays = numDays;
        dateLogic.setDayOffset(numDays);
        // The is*ViewMode checks below compare against this value, so they change whenever the day
        // count changes.
        viewMode = CalendarDaysContract.CalendarViewMode.forNumDays(numDays);
    }

    @Override
    public void reloadAllEvents() {
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    @Override
    public void editEventInstance(final CalendarEventInstance instance, final long targetStartTime, final long targetEndTime) {
        if (instance.getSource() == CalendarEvent.Source.ANDROID) {
            // 本地日程编辑 - 无推送无范围。直接调用
            delegate.onEditInstance(NotificationBoxType.NO_NOTIFICATION_BOX, instance, targetStartTime, targetEndTime);
            return;
        }
        final String requestId = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.begin(requestId, "syncGetEvent", "calendar_id",
                instance.getCalendarId(), "key", instance.getKey(), "original_time", instance.getOriginalTime() + ""));
        // Fetched synchronously on the calling thread.
        final CalendarEvent mEvent = eventService.syncGetEvent(instance.getCalendarId(), instance.getKey(), instance.getOriginalTime());
        Log.i(TAG, LogMessageUtil.end(requestId, "syncGetEvent", "key", mEvent == null ? "null" : mEvent.getKey()));
        if (mEvent == null) {
            delegate.onEditInstance(NotificationBoxType.NO_NOTIFICATION_BOX, instance, targetStartTime, targetEndTime);
            return;
        }
        // Copied before the times are changed so the judge call can compare old and new versions.
        CalendarEvent oldEvent = new CalendarEvent(mEvent);
        mEvent.setStartTime(targetStartTime);
        mEvent.setEndTime(targetEndTime);
        // An event with no recurrence rule uses NONE_SPAN; a recurring one uses THIS_EVENT,
        // limiting the change to this occurrence.
        CalendarEvent.Span span = StringUtil.isNullOrEmpty(mEvent.getRRule()) ? CalendarEvent.Span.NONE_SPAN : CalendarEvent.Span.THIS_EVENT;
        final String requestId1 = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.begin(requestId1, "judgeNotificationOnEditChipView"));
        IGetDataCallback<NotificationBoxType> callback = new IGetDataCallback<NotificationBoxType>() {
            @Override
            public void onSuccess(NotificationBoxType notificationBoxType) {
                Log.i(TAG, LogMessageUtil.end(requestId1, "judgeNotificationOnEditChipView"));
                delegate.onEditInstance(notificationBoxType, instance, targetStartTime, targetEndTime);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // On error the edit still proceeds, just without a notification box.
                delegate.onEditInstance(NotificationBoxType.NO_NOTIFICATION_BOX, instance, targetStartTime, targetEndTime);
                Log.e(TAG, LogMessageUtil.fail(requestId1, "judgeNotificationOnEditChipView", errorResult));
            }
        };
        long originalTime = instance.getStartTime();
        // Wrapped by the callback manager before being passed to the service.
        UIGetDataCallback<NotificationBoxType> uiCallback = getCallbackManager().wrap(callback);
        eventService.judgeNotificationOnEditChipView(EventOperationType.OP_EDIT_EVENT,
                    span, mEvent, oldEvent, originalTime, uiCallback);
    }

    @Override
    public void saveEventInstance(final CalendarEventInstance instance, final long targetStartTime, final long targetEndTime, final CalendarEvent.NotificationType type) {
        RxScheduledExecutor.AbsCancelableConsumer<Boolean> cancelable = new RxScheduledExecutor.AbsCancelableConsumer<Boolean>() {
            @Override
            protected void onConsume(Boolean aBoolean) {
                onResult(aBoolean);
            }

            protected void onResult(Boolean result) {
                if (!result) {
                    String id = instance.getId();
                    String eventId = instance.getEventId();
                    String serverId = instance.getEventServerId();
                    Log.i(TAG, "[saveEventInstances] failed." + "id:" + id + " eventId:" + eventId+ " eventServerId:" +serverId);
                }
                taskWrapper.remove(this);
                pushThrottle.enqueue(refreshRunnable, true);
            }
        };
        // Tracked before execution starts, so onDestroy can cancel it while the IO work is still
        // running.
        taskWrapper.add(cancelable);
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {

            @Override
            public Object produce() {
                return saveEvent();
            }

            public Boolean saveEvent() {
                CalendarEvent.Source source = instance.getSource();
                if (source == CalendarEvent.Source.ANDROID) {
                    // Local events are looked up by event id; type is not applied in this branch.
                    final CalendarEvent mEvent = LocalCalendarProvider.getInstance().getEvent(instance.getEventId());
                    if (mEvent == null) {
                        return false;
                    }

                    CalendarEvent oldEvent = new CalendarEvent(mEvent);
                    mEvent.setStartTime(targetStartTime);
                    mEvent.setEndTime(targetEndTime);
                    CalendarEvent.Span span = StringUtil.isNullOrEmpty(mEvent.getRRule()) ? CalendarEvent.Span.NONE_SPAN : CalendarEvent.Span.THIS_EVENT;
                    CalendarEvent result = LocalCalendarProvider.getInstance().updateEventInstance(mEvent, oldEvent, instance, span);
                    if (result == null) {
                        return false;
                    }

                    return true;
                } else {
                    final String requestId = Long.toString((new Date()).getTime());
                    Log.i(TAG, LogMessageUtil.begin(requestId, "syncGetEvent", "calendar_id",
                            instance.getCalendarId(), "key", instance.getKey(), "original_time", instance.getOriginalTime() + ""));
                    final CalendarEvent mEvent = eventService.syncGetEvent(instance.getCalendarId(), instance.getKey(), instance.getOriginalTime());
                    Log.i(TAG, LogMessageUtil.end(requestId, "syncGetEvent", "key", mEvent == null ? "null" : mEvent.getKey()));
                    if (mEvent == null) {
                        return false;
                    }
                    CalendarEvent oldEvent = new CalendarEvent(mEvent);
                    mEvent.setStartTime(targetStartTime);
                    mEvent.setEndTime(targetEndTime);
                    // The notification type is set only for server events.
                    mEvent.setNotificationType(type);
                    CalendarEvent.Span span = StringUtil.isNullOrEmpty(mEvent.getRRule()) ? CalendarEvent.Span.NONE_SPAN : CalendarEvent.Span.THIS_EVENT;
                    if (oldEvent != null) {
                        CalendarEvent result = eventService.updateEventInstance(mEvent, oldEvent, instance, span);
                        if (result == null) {
                            return false;
                        }
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        }, cancelable);
    }

    @Override
    public boolean isTodaySelected() {
        return dateLogic.isTodaySelected();
    }

    @Override
    public boolean isNotToday() {
        return dateLogic.isNotToday();
    }

    /**
     * Each of the four view-mode checks compares against the viewMode set by setNumDays.
     */
    @Override
    public boolean isDayViewMode() {
        return viewMode == CalendarDaysContract.CalendarViewMode.MODE_DAY_VIEW;
    }

    @Override
    public boolean isThreeDaysViewMode() {
        return viewMode == CalendarDaysContract.CalendarViewMode.MODE_THREE_DAYS_VIEW;
    }

    @Override
    public boolean isListViewMode() {
        return viewMode == CalendarDaysContract.CalendarViewMode.MODE_LIST_VIEW;
    }

    @Override
    public boolean isMonthViewMode() {
        return viewMode == CalendarDaysContract.CalendarViewMode.MODE_MONTH_VIEW;
    }

    @Override
    public void refreshToday() {
        dateLogic.refreshToday();
    }

    @Override
    public void resetToToday() {
        dateLogic.resetToToday();
    }

    @Override
    public void moveToNext() {
        dateLogic.moveToNext();
    }

    @Override
    public void moveToPrevious() {
        dateLogic.moveToPrevious();
    }

    @Override
    public CalendarDate getSelectedDate() {
        return dateLogic.getSelectedDate();
    }

    @Override
    public void setSelectedDate(CalendarDate date) {
        dateLogic.setSelectedDate(date);
    }

    @Override
    public CalendarDate getPreviousDate() {
        return dateLogic.getPreviousDate();
    }

    @Override
    public CalendarDate getNextDate() {
        return dateLogic.getNextDate();
    }

    @Override
    public CalendarDate getToday() {
        return dateLogic.getToday();
    }

    @Override
    public void enqueueRange(int startJulianDay, int endJulianDay, boolean forceUpdate) {
        listViewCache.enqueueRange(startJulianDay, endJulianDay, forceUpdate);

    }

    @Override
    public void enqueueQuery(CalendarDate startDate, CalendarDate endDate, CalendarListViewDataCache.InstanceQueryResult queryResult, boolean listAdjusting) {
        listViewCache.enqueueQuery(startDate.getJulianDay(), endDate.getJulianDay(), queryResult,listAdjusting);
    }

    @Override
    public void loadMonthEventInstances(MonthPageView pageView, CalendarDate startDate, CalendarDate endDate, CalendarDaysContract.OnLoadMonthEventInstances callback) {
        monthViewModel.loadMonthEventInstances(pageView, startDate, endDate, callback);
    }

    private PushAnnotationCollector pushCollector;

    @Push("pushCalendarSyncNotification")
    public void onPushCalendarSync(JSONObject body) {
        Log.i(TAG, LogMessageUtil.formatPush("pushCalSync"));
        // This push only re-syncs the calendar manager and posts no refresh, unlike the combined
        // push below.
        syncCalendarManager();
    }

    @Push("pushCalendarAndEventSyncNotification")
    public void onPushCalendarAndEventSync(JSONObject body) {
        Log.i(TAG, LogMessageUtil.formatPush("pushCalEventSync"));
        // Refreshes the instances and re-syncs calendars.
        pushThrottle.post(refreshRunnable);
        syncCalendarManager();
    }

    @Push("pushCalendarSettingsChangeNotification")
    public void onPushCalendarSettingSync(JSONObject body) {
        Log.i(TAG, LogMessageUtil.formatPush("pushSetting"));
        refreshCalendarSettings();
    }

    private void refreshCalendarSettings() {
        CalendarSettingsManager.getInstance().loadSettingItems();
    }

    @Push("pushCalendarEventSyncNotification")
    public void onPushCalendarEventSync(JSONObject body) {
        Log.i(TAG, LogMessageUtil.formatPush("pushEventSync"));
        pushThrottle.post(refreshRunnable);
    }

    @Push("pushCalendarEventReminder")
    public void onPushCalendarEventReminder(JSONObject body) {
        Log.i(TAG, LogMessageUtil.formatPush("pushReminder"));
        // The push body carries the reminder object under this key; a missing one is ignored. The
        // arrival time uses elapsedRealtime, a monotonic clock rather than wall time.
        OverallReminderData reminder = (OverallReminderData) body.get("calendar_overall_reminder");
        if (reminder != null) {
            reminder.setArriveTime(SystemClock.elapsedRealtime());
            delegate.showReminder(reminder);
        }
    }

    @Push("pushCalendarReminderClose")
    public void onPushCalendarReminderClose(JSONObject body){
        Log.i(TAG, LogMessageUtil.formatPush("pushReminderClose"));
        OverallReminderUnit reminderUnit = (OverallReminderUnit) body.get("calendar_reminder_close");

        if(reminderUnit != null) {
            delegate.onReminderClosed(reminderUnit);
        }
    }

    @Push("pushCalendarEvetnInvitation")
    public void onPushCalendarEventInvitation(JSONObject body) {
        // Only logged.
        Log.i(TAG, LogMessageUtil.formatPush("pushInvite"));
    }

    @Subscribe
    public void onAppendEvent(AppendEvent event) {
        if (delegate != null) {
            delegate.onEventAppended(event.getEventData());
        }

        String calendarId = event.getCalendarId();
        CalendarManager.getInstance().refreshCalendar(calendarId, true);
        pushThrottle.enqueue(refreshRunnable, true);
    }

    @Subscribe
    public void onReloadAllEvent(ReloadAllEvents event) {
        pushThrottle.enqueue(refreshRunnable, true);
    }

    @Subscribe
    public void onAppendFailWhenTimeZoneInvalid(InvalidTimeZoneEvent event) {
        if (delegate != null) {
            delegate.onTimeZoneInvalid();
        }
    }

    public void loadCalendarStatus(List<String> calendarIdList, IGetDataCallback<Boolean> callback) {
        eventService.loadCalendarStatus(calendarIdList, callback);
    }

    public Calendar getCalendar(String calendarId) {
        // Synchronous lookup, bracketed by begin and end logs that record a null result as
        // "calendar=null".
        final String requestId = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.begin(requestId, "syncGetCalendar", "calendar_id", calendarId));
        Calendar calendar = calendarService.syncGetCalendar(calendarId);
        Log.i(TAG, LogMessageUtil.end(requestId, "syncGetCalendar", "calendar_id", calendar == null ? "calendar=null" : calendar.getId() + ""));
        return calendar;
    }

    public void notifyInstanceListDiff(InstanceListDiffUnit unit) {
        // Forwards to the delegate without a null check.
        delegate.onInstanceListDiff(unit);
    }

    private void syncCalendarManager() {
        CalendarManager.getInstance().sync();
    }

    public List<DayInstancesLayout> getInstancesLayout(List<DayInstancesSlotMetric> daysInstancesSlotMetrics) {
        // Synchronous service call; the logs record input and output list sizes, or "null".
        final String requestId = Long.toString((new Date()).getTime());
        Log.i(TAG, LogMessageUtil.begin(requestId, "syncGetInstancesLayout", "days_instance_slot_metrics_size", daysInstancesSlotMetrics == null ? "null" : daysInstancesSlotMetrics.size() + ""));
        List<DayInstancesLayout> dayInstancesLayouts = eventService.syncGetInstancesLayout(daysInstancesSlotMetrics);
        Log.i(TAG, LogMessageUtil.end(requestId, "syncGetInstancesLayout", "days_instance_layout_size", dayInstancesLayouts == null ? "null" : dayInstancesLayouts.size() + ""));
        return dayInstancesLayouts;
    }

    @Override
    public void setDelegate(CalendarDaysContract.ICalendarModelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A single object serves as both ICancelable and Runnable, so it can sit in both taskWrapper
     * lists. run does nothing once cancelled or after destroy; otherwise it unregisters itself
     * before running the task.
     */
    class CancelRunnableWrapper implements ICancelable, Runnable {
        /**
         * volatile, with synchronized accessors, so a cancel from another thread is seen by run on
         * the main thread.
         */
        private volatile boolean canceled ;
        private Runnable task;

        public CancelRunnableWrapper(Runnable run) {
            this.task = run;
        }

        @Override
        public void run() {
            if (isCanceled()) {
                return;
            }

            if (destroyed) {
                return;
            }
            taskWrapper.remove(this, this);
            if (task != null) {
                task.run();
            }
        }

        @Override
        synchronized public void cancel() {
            canceled = true;
        }

        @Override
        synchronized public boolean isCanceled() {
            return canceled;
        }
    }

    /**
     * Runs run on the main thread later, unless onDestroy cancels it first.
     */
    public void postSafely(Runnable run) {
        CancelRunnableWrapper wrapper = new CancelRunnableWrapper(run);
        handler.post(wrapper);
        taskWrapper.add(wrapper, wrapper);
    }

    public MonthPageView getMonthPageView() {
        return delegate.getMonthPageView();
    }
}
