/*
 * Presents a calendar tab's day, multi-day, list and month views by passing data between a model
 * that loads event instances and a view that owns three reusable day pages and three month pages.
 * The view reports swipes, mode changes and drag edits through CalendarDaysViewDelegate, which
 * moves the model's selected date and reloads the affected slot. The model reports refreshes,
 * reminders and instance diffs back through CalendarModelDelegate. Loads are asynchronous: the
 * centre slot or month loads first, and its neighbours are posted 50 ms later on
 * UICallbackExecutor. Day-page and month-page callbacks check that the page still shows the
 * requested dates before applying results. The dayCount field is shared by both delegates and sets
 * every day range, so it should hold the current mode's day count before pages load.
 */
package com.ss.android.lark.calendar.calendarView;

import android.app.Activity;
import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.calendar.calendarView.entity.AllDayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.DayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.ListEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.list.model.CalendarListViewDataCache;
import com.ss.android.lark.calendar.calendarView.list.model.InstanceListDiffUnit;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;
import com.ss.android.lark.calendar.reminder.OverallReminderController;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;
import com.ss.android.lark.calendar.utils.CalendarPerfoMonitor;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Drives three reusable day pages in view slots 0, 1 and 2. refreshPages loads the model's selected
 * date into slot 1, and refreshSidePagesRunnable loads the previous date into slot 0 and the next into slot 2. Month
 * pages use the same slot numbers through the view's getMonthPage().
 */
public class CalendarDaysPresenter extends BasePresenter {
    /**
     * Log tag for the begin, end and fail records written around each query.
     */
    private static final String TAG = "CalendarDaysPresenter";
    /**
     * Push service from the module manager, kept only to hand to the reminder controller built in
     * the constructor.
     */
    private IPushService pushService;
    private CalendarDaysViewDelegate viewDelegate;
    private Activity activity;
    /**
     * Shows and dismisses the overall reminders that the model delegate forwards.
     */
    private OverallReminderController reminderController;
    /**
     * Animated by syncPagesToDate, with a duration of 400 ms or 750 ms.
     */
    private CalendarTabScrollProgress scrollProgress;
    /**
     * Number of days each day page spans, for example 1 or 3. Query ranges end at start plus
     * dayCount minus 1, isInPageRange uses it, and header jumps move by it.
     */
    private int dayCount;

    /**
     * Posted 50 ms after the centre day page loads, so the side slots load after it rather than
     * competing with it.
     */
    private Runnable refreshSidePagesRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(((CalendarDaysContract.ICalendarDaysModel) getModel()).getPreviousDate(),
                    ((CalendarDaysContract.ICalendarDaysView) getView()).getDayPage(0));
            loadPage(((CalendarDaysContract.ICalendarDaysModel) getModel()).getNextDate(),
                    ((CalendarDaysContract.ICalendarDaysView) getView()).getDayPage(2));
        }
    };

    /**
     * Loads list-mode colour dots for the months after and before the selected one without
     * changing the title. The setTitle flag is false, so only the centre month load may set it.
     */
    private Runnable monthRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().addMonth(1), false);
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().addMonth(-1), false);
        }
    };

    /**
     * Loads the month pages in slots 2 and 0 after the centre month page in slot 1, which
     * refreshPages loads directly.
     */
    private Runnable monthPageRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) getView()).getMonthPage(2));
            loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) getView()).getMonthPage(0));
        }
    };

    /**
     * model.refreshToday() runs first, so the view's updateCurrentDay() and syncPagesToDate see the model after that call.
     */
    private Runnable todayRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).refreshToday();
            ((CalendarDaysContract.ICalendarDaysView) getView()).updateCurrentDay(((CalendarDaysContract.ICalendarDaysModel) getModel()).getToday());
            syncPagesToDate();
            // The launcher delegate is only set through setLauncherDelegate, so it can still be
            // null when this runs.
            if (launcherDelegate != null) {
                launcherDelegate.onDateChanged((((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().getDate()));
            }
        }
    };
    /**
     * Receiver of the selected date. It is told of the date when the view pager inflates and after
     * each today refresh.
     */
    private LauncherDelegate launcherDelegate;

    /**
     * Receives the model's callbacks and forwards each one to the view or to the reminder
     * controller.
     */
    class CalendarModelDelegate implements CalendarDaysContract.ICalendarModelDelegate {
        @Override
        public void refresh() {
            // Pages are rebuilt only while the view is not dragging.
            if (!((CalendarDaysContract.ICalendarDaysView) getView()).isDragging()) {
                refreshPages();
            }
        }

        @Override
        public void showReminder(OverallReminderData data) {
            // The model supplies the reminder data, and the controller owns how it is shown.
            reminderController.showReminder(data);
        }

        @Override
        public void onReminderClosed(OverallReminderUnit unit) {
            reminderController.dismissReminder(unit);
        }

        @Override
        public void onEventAppended(long timeInSec) {
            // The current-time line only moves when the appended time falls inside the days that
            // the centre pages cover.
            if (isInPageRange(timeInSec)) {
                ((CalendarDaysContract.ICalendarDaysView) getView()).updateCurrentTime(timeInSec);
            }
        }

        @Override
        public void onTimeZoneInvalid() {
            ((CalendarDaysContract.ICalendarDaysView) getView()).showTimezoneErrorDialog();
        }

        @Override
        public void onEditInstance(NotificationBoxType type, CalendarEventInstance item, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysView) getView()).notifyAttendees(type, item, startTime, endTime);
        }

        @Override
        public void onInstanceListDiff(final InstanceListDiffUnit unit) {
            ((CalendarDaysContract.ICalendarDaysView) getView()).updateInstanceList(unit);
        }

        @Override
        public MonthPageView getMonthPageView() {
            // The model is always given the centre month page in slot 1, never a side page.
            return ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).getMonthPage(1);
        }

        /**
         * Compares Julian day numbers and ignores the time of day. For example, with the selected
         * date at day 100 and a dayCount of 3, days 100, 101 and 102 count as in range, and day
         * 103 does not.
         */
        private boolean isInPageRange(long timeInSec) {
            CalendarDate timeDate = new CalendarDate().setTimeInSeconds(timeInSec);
            int timeJd = timeDate.getJulianDay();
            int pageStartJd = ((CalendarDaysContract.ICalendarDaysModel) CalendarDaysPresenter.this.getModel()).getSelectedDate()
                    .getJulianDay();
            return timeJd >= pageStartJd && timeJd < pageStartJd + dayCount;
        }
    }

    /**
     * Callback for the host, told which date the calendar now shows.
     */
    public interface LauncherDelegate {
        void onDateChanged(Date date);
    }

    /**
     * Handles every view event. Swipes go through SlidePageAction records so that a late response
     * reaches the page it was issued for.
     */
    class CalendarDaysViewDelegate implements CalendarDaysContract.ICalendarDaysView.ViewDelegate {

        /**
         * In-flight slide loads keyed by action id. runSlidingPage adds each entry, and
         * onInstancesLoaded removes it after a success or an error, so the map only holds loads
         * that have not finished.
         */
        private SparseArray<SlidePageAction> slidePageActions;

        /**
         * Last action id handed out by nextActionId.
         */
        private int actionCounter;

        public CalendarDaysViewDelegate() {
            this.slidePageActions = new SparseArray<>();
        }

        @Override
        public void onNextPageSelected() {
            CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) getModel();
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView();

            // The page is taken from slot 2 before model.moveToNext() runs; the date is read from getNextDate() after
            // it.
            CalendarDaysPage slidingPage = view.getDayPage(2);
            model.moveToNext();
            CalendarDate slidingDate = model.getNextDate();

            // A fresh id for each swipe keeps two overlapping slides from sharing one entry in
            // slidePageActions.
            runSlidingPage(nextActionId(), model, slidingPage, slidingDate);
        }

        @Override
        public void onPreviousPageSelected() {
            CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) getModel();
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView();

            // Mirror of the forward slide: slot 0, model.moveToPrevious(), then getPreviousDate().
            CalendarDaysPage slidingPage = view.getDayPage(0);
            model.moveToPrevious();
            CalendarDate slidingDate = model.getPreviousDate();

            // After the move, the model's selected date is the new centre. Only the page that slid
            // off is re-dated, and slots 1 and 2 are not reloaded here.
            runSlidingPage(nextActionId(), model, slidingPage, slidingDate);
        }

        /**
         * Re-dates slidingPage at once through preparePage, so the user sees the right header
         * before any data arrives. It then loads dayCount days from slidingDate and delivers the
         * result through the action registered under actionId.
         */
        private void runSlidingPage(final int actionId, CalendarDaysContract.ICalendarDaysModel model,
                                    CalendarDaysPage slidingPage, CalendarDate slidingDate) {
            Date nowDate;
            long perfStartTS = CalendarPerfoMonitor.startTrack();
            ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView())
                    .setMonthTitle(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate());
            // The action is registered before the query starts, so a callback that fires at once
            // can still find it.
            SlidePageAction action = new SlidePageAction(actionId, slidingPage, slidingDate);
            action.preparePage();
            slidePageActions.put(actionId, action);

            nowDate = new Date();
            final String startTimeStr = Long.toString(nowDate.getTime());
            String startDateStr = (slidingDate == null) ? "null" : slidingDate.toString();
            // The end date is inclusive: with a dayCount of 3 and a start on the 10th, the range
            // logged and queried is the 10th to the 12th.
            String endDateStr = (slidingDate == null) ? "null" : slidingDate.addDay(dayCount - 1).toString();
            Log.i(TAG, LogMessageUtil.begin(startTimeStr, "queryEventInstances",
                    "start_time", startDateStr, "end_time", endDateStr, "action_id", actionId + ""));

            model.loadEventInstances(slidingDate, slidingDate.addDay(dayCount - 1), new CalendarDaysContract.OnLoadEventInstances() {
                @Override
                public void onLoadSuccess(SparseArray<SparseArray<List<DayEventChipViewData>>> instances, SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
                    int size = LogMessageUtil.getDayInstancesSize(instances, allDayInstances);
                    Log.i(TAG, LogMessageUtil.end(startTimeStr, "queryEventInstances", "instances_size", size + ""));

                    CalendarPerfoMonitor.endTrack(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                            CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                    // A missing action means that no entry is registered under this id, and the
                    // result is dropped.
                    SlidePageAction action = slidePageActions.get(actionId);
                    if (action != null) {
                        action.onInstancesLoaded(instances, allDayInstances);
                    }
                }

                @Override
                public void onLoadError(ErrorResult errorResult) {
                    Log.e(TAG, LogMessageUtil.fail(startTimeStr, "queryEventInstances", errorResult));

                    CalendarPerfoMonitor.endTrack(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                            CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                    SlidePageAction action = slidePageActions.get(actionId);
                    if (action != null) {
                        // On failure, null maps clear the page's chips instead of leaving the
                        // previous date's events on it.
                        action.onInstancesLoaded(null, null);
                    }
                }
            });
        }

        @Override
        public void onViewPagerInflated() {
            // The host learns the initial selected date as soon as the pages exist.
            launcherDelegate.onDateChanged(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().getDate());

            // Each of the three reusable day pages gets the same listener, so a drag that ends on
            // any slot is saved through the model's editEventInstance.
            for (int i = 0; i < 3; i++) {
                ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).getDayPage(i)
                        .getEventChipsDragLayer().setOnSaveEventInstance(new CalendarDaysContract.OnSaveEventInstance() {
                    @Override
                    public void saveEventInstance(CalendarEventInstance item, long startTime, long endTime) {
                        ((CalendarDaysContract.ICalendarDaysModel) getModel()).editEventInstance(item, startTime, endTime);
                    }
                });
            }
        }

        @Override
        public void onViewModeChanged(int dayNumber) {
            // The order matters: dayCount and the model's day count are updated before
            // alignDatesToCycle reads the model's mode, and refreshPages then uses the new
            // dayCount for every query range.
            setDayCount(dayNumber);
            ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).setViewMode(dayNumber);
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).setNumDays(dayNumber);

            alignDatesToCycle();
            refreshPages();
        }

        @Override
        public void onListMonthPageShift(int shift) {
            // The shift is a month offset from the selected date, for example −1 for the previous
            // month.
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().addMonth(shift), false);
        }

        @Override
        public void onMonthPageShift(int shift) {
            // Only a shift of −1 or 1 reloads a slot (0 or 2 in turn). Any other value loads
            // nothing.
            if (shift == -1) {
                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).getMonthPage(0));
            } else if (shift == 1) {
                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).getMonthPage(2));
            }
        }

        @Override
        public void onListWeekPageShift(int idOffset) {
            // modifyWeek moves the selected date by idOffset weeks before the week's colour dots
            // are queried.
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().modifyWeek(idOffset));
        }

        @Override
        public void onMonthCalendarSelected() {
            // The visible month loads now with setTitle false, and its neighbours follow 50 ms
            // later through monthRefreshRunnable.
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate(), false);
            postMonthRefresh();
        }

        @Override
        public void onTimeZoneChanged() {
            // The current-time line on the centre page is only touched once the pager exists. The
            // model reloads all events either way, so chips are redrawn for the new zone.
            if (((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).isViewPagerInflated()) {
                ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView()).getDayPage(1).mCurrentTime.updateTime();
            }
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).reloadAllEvents();
        }

        // Moves the start date back so that its distance to the model's reference date is a multiple of three days.
        private void alignDatesToCycle() {
            // Alignment only applies when the model is in three-day mode; otherwise the date stays as the
            // model holds it.
            if (!((CalendarDaysContract.ICalendarDaysModel) getModel()).isThreeDaysViewMode()) {
                return;
            }

            CalendarDate currentDate = ((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate();
            // Java's % keeps the sign of the dividend. A day difference of 5 gives 2, and the date
            // moves back 2 days. A difference of −4 gives −1, which becomes 2, and the date also
            // moves back 2 days. A difference of 0, 3 or −3 leaves the date unchanged.
            int mod = currentDate.dayDiff(((CalendarDaysContract.ICalendarDaysModel) getModel()).getToday()) % 3;
            if (mod > 0) {
                currentDate = currentDate.addDay(-mod);
            } else if (mod < 0) {
                mod += 3;
                currentDate = currentDate.addDay(-mod);
            }
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).setSelectedDate(currentDate);
        }

        @Override
        public CalendarDate getSelectedDate() {
            // The view reads and writes the selected date only through the model, so the model
            // holds the single copy.
            return ((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate();
        }

        @Override
        public void setSelectedDate(CalendarDate startDate) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).setSelectedDate(startDate);
        }

        @Override
        public void onDayHeaderPageChanged(CalendarDate lastDate, CalendarDate curDate) {
            int diff = curDate.dayDiff(lastDate);
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.getView();
            if (diff == 1) {
                loadPage(curDate.addDay(1), view.getDayPage(0));
            } else if (diff == -1) {
                loadPage(curDate.addDay(-1), view.getDayPage(2));
            } else {
                // Pages are reused in rotation, so the slot of each date depends on the jump direction
                int curPos = diff > 0 ? 2 : 0;
                loadPage(curDate.addDay(dayCount), view.getDayPage(diff <= 0 ? 1 : 0));
                loadPage(curDate.addDay(-dayCount), view.getDayPage(diff <= 0 ? 2 : 1));
                loadPage(curDate, view.getDayPage(curPos));
            }
        }

        @Override
        public void onPageChangeStart() {

        }

        @Override
        public void onWeekCalendarSelected() {
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate());
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().modifyWeek(1));
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate().modifyWeek(-1));
        }

        @Override
        public CalendarDate getPreviousDate() {
            return ((CalendarDaysContract.ICalendarDaysModel) getModel()).getPreviousDate();
        }

        @Override
        public CalendarDate getNextDate() {
            return ((CalendarDaysContract.ICalendarDaysModel) getModel()).getNextDate();
        }

        @Override
        public CalendarDate getToday() {
            return ((CalendarDaysContract.ICalendarDaysModel) getModel()).getToday();
        }

        @Override
        public boolean needsRelocate() {
            // Relocation is requested only in single-day mode.
            return ((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode();
        }

        /**
         * Passes the list's scroll state and notification tab to the model's range queue, and the
         * refresh flag passes through unchanged.
         */
        @Override
        public void loadInstances(int scrollState, int notificationTab, boolean refresh) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).enqueueRange(scrollState, notificationTab, refresh);
        }

        /**
         * Called by SlidePageAction once its result is applied, which ends that action's life in
         * the map.
         */
        public void removeSlidePageAction(int actionId) {
            this.slidePageActions.remove(actionId);
        }

        private int nextActionId() {
            // Ids count up from 1. After Integer.MAX_VALUE − 1, the next value is
            // Integer.MAX_VALUE % Integer.MAX_VALUE, which is 0, so the sequence wraps instead of
            // overflowing.
            this.actionCounter = (this.actionCounter + 1) % Integer.MAX_VALUE;
            return this.actionCounter;
        }

        /**
         * The three apply variants save the same instance and times. They differ only in the
         * notification type passed to the model: send, none or the default.
         */
        @Override
        public void applyWithNotify(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel())
                    .saveEventInstance(instance, startTime, endTime, CalendarEvent.NotificationType.SEND_NOTIFICATION);
        }

        @Override
        public void applyWithoutNotify(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel())
                    .saveEventInstance(instance, startTime, endTime, CalendarEvent.NotificationType.NO_NOTIFICATION);
        }

        /**
         * Cancelling does not save the dragged times. It reloads all events so the chips are
         * redrawn from the model's data.
         */
        @Override
        public void cancelApply(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).reloadAllEvents();
        }

        @Override
        public void applyDirectly(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) getModel())
                    .saveEventInstance(instance, startTime, endTime, CalendarEvent.NotificationType.DEFAULT_NOTIFICATION_TYPE);
        }
    }

    /**
     * One swipe's pending load: the page it targets, the date that page must show, and the action
     * id it is registered under.
     */
    class SlidePageAction {
        /**
         * Despite its name, this holds the action id from runSlidingPage, and
         * removeSlidePageAction uses it as the key.
         */
        private int pageIndex;
        private CalendarDaysPage page;
        private CalendarDate date;
        /**
         * Guards preparePage so that the page is dated at most once per action.
         */
        private boolean loaded;

        public SlidePageAction(int pageIndex, CalendarDaysPage page, CalendarDate date) {
            this.pageIndex = pageIndex;
            this.page = page;
            this.date = date;
            this.loaded = false;
        }

        public void onInstancesLoaded(SparseArray<SparseArray<List<DayEventChipViewData>>> instances,
                      SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
            // Both outer maps are keyed by Julian day. Only the entry for this action's start date
            // is passed to the page, and a null map passes null.
            page.setEventChips((instances == null) ? null : instances.get(date.getJulianDay()),
                    (allDayInstances == null) ? null : allDayInstances.get(date.getJulianDay()));

            // Removal happens after the chips are set, so each action is applied once and then
            // forgotten.
            viewDelegate.removeSlidePageAction(pageIndex);
        }

        private void preparePage() {
            if (!this.loaded) {
                // The day offset from today goes to the page along with the date.
                page.setDate(date, getDayOffset(date));
                if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode()) {
                    page.hideDaysBar();
                }
                this.loaded = true;
            }
        }
    }

    /**
     * The base presenter gets the same lazily created delegate that the model-side code uses for
     * removeSlidePageAction.
     */
    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return getViewDelegate();
    }

    public CalendarDaysPresenter(Activity activity, CalendarDaysContract.ICalendarDaysModel model, CalendarDaysContract.ICalendarDaysView view) {
        super(model, view);
        // Taken from LarkModuleManager when the presenter is built, for use by the reminder
        // controller.
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        this.activity = activity;
        // FloatDialogHelper is given this presenter's activity.
        FloatDialogHelper.getInstance().setCurrentActivity(this.activity);
        ((CalendarDaysContract.ICalendarDaysModel) getModel()).setDelegate(new CalendarModelDelegate());
        reminderController = new OverallReminderController((CalendarDaysContract.ICalendarDaysModel) getModel(),
                this.activity, pushService);
        scrollProgress = new CalendarTabScrollProgress();
    }

    public void setLauncherDelegate(LauncherDelegate launcherDelegate) {
        this.launcherDelegate = launcherDelegate;
    }

    /**
     * Reloads whatever the current mode shows, centre first with neighbours deferred. A missing
     * model makes it return without loading.
     */
    private void refreshPages() {
        CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) getModel();
        CalendarDaysContract.ICalendarDaysView view = (CalendarDaysContract.ICalendarDaysView) getView();
        if (model == null) {
            return;
        }

        // Exactly one of three loads runs: month colour data in list mode, the centre month
        // page in month mode, otherwise the centre day page. Each then posts its neighbours.
        if (model.isListViewMode()) {
            // The title flag is true here, unlike in the neighbour loads, so only the centre
            // month's query sets the title.
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate(), true);
            postMonthRefresh();
        } else if (model.isMonthViewMode()) {
            loadMonthPageData(view.getMonthPage(1));
            postMonthPageRefresh();
        } else {
            loadPage(model.getSelectedDate(), view.getDayPage(1));
            postPageRefresh();
        }

    }

    /**
     * Queries the month page's own date range and applies the chips, the all-day chips and the
     * per-day colours to that same page.
     */
    private void loadMonthPageData(final MonthPageView monthPageView) {
        CalendarDate startDate = monthPageView.getStartDate();
        CalendarDate endDate = monthPageView.getEndDate();
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (startDate == null) ? "null" : startDate.toString();
        String endDateStr = (endDate == null) ? "null" : endDate.toString();
        Log.i(TAG, LogMessageUtil.begin(startTimeStr, "loadMonthPageData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) getModel()).loadMonthEventInstances(monthPageView, startDate, endDate,
                new CalendarDaysContract.OnLoadMonthEventInstances() {
                    @Override
                    public void onLoadSuccess(SparseArray<List<MonthEventChipViewData>> instances, SparseArray<List<MonthEventChipViewData>> allDayInstances, SparseArray<ArrayList<Integer>> allEventColorsInMonth) {
                        int size = LogMessageUtil.getMonthInstancesSize(instances, allDayInstances);
                        Log.i(TAG, LogMessageUtil.end(startTimeStr, "loadMonthPageData", "instances_size", size + ""));
                        // The first key of allDayInstances is compared with the page's start day,
                        // so a response for a range the page has since left is not drawn. For
                        // example, a page moved from day 200 to day 235 ignores a response keyed
                        // from 200.
                        if (monthPageView.getStartDate().getJulianDay() == allDayInstances.keyAt(0)) {
                            monthPageView.setEventChips(instances, allDayInstances, allEventColorsInMonth);
                        }
                    }

                    @Override
                    public void onLoadError(ErrorResult errorResult) {
                        // On error the failure is only logged, and the month page keeps its
                        // current chips.
                        Log.e(TAG, LogMessageUtil.fail(startTimeStr, "loadMonthPageData", errorResult));
                    }
                }

        );
    }

    private void postMonthRefresh() {
        // The 50 ms delay lets the centre month's query be issued first.
        UICallbackExecutor.postDelayed(monthRefreshRunnable, 50L);
    }

    private void postMonthPageRefresh() {
        UICallbackExecutor.postDelayed(monthPageRefreshRunnable, 50L);
    }

    /**
     * Loads colour dots for one seven-day week. The end is the week end of date, and the start is
     * 6 days earlier, so both ends are included.
     */
    private void loadListWeekColorData(final CalendarDate date) {
        final CalendarDate end = CalendarDateUtils.getWeekEnd(date);
        final CalendarDate start = end.addDay(-6);
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (start == null) ? "null" : start.toString();
        String endDateStr = (end == null) ? "null" : end.toString();
        Log.i(TAG, LogMessageUtil.begin(startTimeStr, "loadListWeekCalendarColorData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) getModel()).enqueueQuery(start, end, new CalendarListViewDataCache.InstanceQueryResult() {
            @Override
            public void onResult(SparseArray<List<ListEventChipViewData>> instances,
                          SparseArray<List<Integer>> allEventColorsInDay, int startDay, int endDay) {
                Log.i(TAG, LogMessageUtil.end(startTimeStr, "loadListWeekCalendarColorData"));
                ((CalendarDaysContract.ICalendarDaysView) getView()).setWeekEventColors(allEventColorsInDay, startDay, endDay);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, LogMessageUtil.fail(startTimeStr, "loadListWeekCalendarColorData", (ErrorResult) null));
            }
        }, false);
    }

    private void loadListMonthColorData(final CalendarDate date, boolean setTitle) {
        // The range is the month view's full grid from getMonthViewStart to getMonthViewEnd, not
        // just the days of the month.
        final CalendarDate start = CalendarDateUtils.getMonthViewStart(date);
        final CalendarDate end = CalendarDateUtils.getMonthViewEnd(date);
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (start == null) ? "null" : start.toString();
        String endDateStr = (end == null) ? "null" : end.toString();
        Log.i(TAG, LogMessageUtil.begin(startTimeStr, "loadListMonthCalendarColorData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) getModel()).enqueueQuery(start, end, new CalendarListViewDataCache.InstanceQueryResult() {
            @Override
            public void onResult(SparseArray<List<ListEventChipViewData>> instances, SparseArray<List<Integer>> allEventColorsInDay, int startDay, int endDay) {
                Log.i(TAG, LogMessageUtil.end(startTimeStr, "loadListMonthCalendarColorData"));
                ((CalendarDaysContract.ICalendarDaysView) getView()).setDayEventColors(allEventColorsInDay, startDay, endDay);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, LogMessageUtil.fail(startTimeStr, "loadListMonthCalendarColorData", (ErrorResult) null));
            }
        }, setTitle);
    }

    /**
     * The page is re-dated synchronously, so a result that arrives later for the page's old date
     * no longer matches and is dropped.
     */
    private void loadPage(CalendarDate date, CalendarDaysPage sharedPage) {
        sharedPage.setDate(date, getDayOffset(date));
        if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode()) {
            sharedPage.hideDaysBar();
        }
        loadPageEventInstances(date, sharedPage);

    }

    private void loadPageEventInstances(final CalendarDate startDate, final CalendarDaysPage slidingPage) {
        long perfStartTS = CalendarPerfoMonitor.startTrack();

        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (startDate == null) ? "null" : startDate.toString();
        // For example, a dayCount of 7 and a start on the 1st query the 1st to the 7th.
        String endDateStr = (startDate == null) ? "null" : startDate.addDay(dayCount - 1).toString();
        Log.i(TAG, LogMessageUtil.begin(startTimeStr, "loadPageEventInstances",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) getModel()).loadEventInstances(startDate, startDate.addDay(dayCount - 1), new CalendarDaysContract.OnLoadEventInstances() {
            @Override
            public void onLoadSuccess(SparseArray<SparseArray<List<DayEventChipViewData>>> instances, SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
                int size = LogMessageUtil.getDayInstancesSize(instances, allDayInstances);
                Log.i(TAG, LogMessageUtil.end(startTimeStr, "loadPageEventInstances", "instances_size", size + ""));

                CalendarPerfoMonitor.endTrack(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                        CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                // The page's date is read when the response arrives and compared with the
                // requested startDate. If the page was re-dated meanwhile, the response is dropped.
                int startJd = slidingPage.getDate().getJulianDay();
                if (startJd != startDate.getJulianDay()) {
                    return;
                }
                // Only the map for the page's start day is used. A missing outer map gives null
                // chips, and the page shows them as empty.
                SparseArray<List<DayEventChipViewData>> currentInstances = (instances != null) ? instances.get(startJd) : null;
                SparseArray<List<AllDayEventChipViewData>> currentAllDayInstances = (allDayInstances != null) ? allDayInstances.get(startJd) : null;

                slidingPage.setEventChips(currentInstances, currentAllDayInstances);
            }

            @Override
            public void onLoadError(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.fail(startTimeStr, "loadPageEventInstances", errorResult));

                CalendarPerfoMonitor.endTrack(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                        CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                // An error clears the chips only if the page still shows the requested start day.
                if (slidingPage != null && slidingPage.getDate().getJulianDay() == startDate.getJulianDay()) {
                    slidingPage.setEventChips(null, null);
                }
            }
        });
    }

    /**
     * The view delegate is created on first use, and every later call returns that same instance.
     */
    protected CalendarDaysContract.ICalendarDaysView.ViewDelegate getViewDelegate() {
        if (viewDelegate == null) {
            viewDelegate = new CalendarDaysViewDelegate();
        }
        return viewDelegate;
    }

    /**
     * Called from onViewModeChanged, and public so the host can set it before the pages first
     * load.
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void onResume() {
        // The today refresh runs 100 ms later and only when the the model's today is stale (isNotToday).
        if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isNotToday()) {
            UICallbackExecutor.postDelayed(todayRefreshRunnable, 100L);
        }
        // The red dots are refreshed only when a view is attached.
        if (getView() != null) {
            ((CalendarDaysContract.ICalendarDaysView) getView()).updateRedDots();
        }
    }

    public void onPause() {
        CalendarDaysContract.ICalendarDaysView daysView = (CalendarDaysContract.ICalendarDaysView) getView();
        if (daysView != null) {
            // Any drag in progress is cleared when the screen pauses, so the drag does not stay
            // active while the app is in the background.
            daysView.clearEventChipsDrag();
        }
    }

    /**
     * Moves every mode to today. When today is already selected, only the current view is
     * refreshed. Otherwise the model is reset and each mode scrolls or reloads its pages, and the
     * progress animation runs last in every case.
     */
    public void syncPagesToDate() {
        // Set only in the month branches that wait 350 ms before scrolling, and read below to
        // lengthen the animation.
        boolean scrolling = false;
        if (!((CalendarDaysContract.ICalendarDaysModel) getModel()).isTodaySelected()) {
            CalendarDate lastDate = ((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate();
            ((CalendarDaysContract.ICalendarDaysModel) getModel()).resetToToday();
            CalendarDate curDate = ((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate();

            ((CalendarDaysContract.ICalendarDaysView) getView()).setMonthTitle(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate());

            // lastDate was captured before model.resetToToday(), so the offset is measured from the date held
            // before the sync. A negative offset from today sets shift to 2; otherwise it stays 0.
            int page2DayOffset = getDayOffset(lastDate);

            int shift = 0;
            // Month slot used when today is outside the months in the pager. It stays 2 unless the
            // month difference is negative.
            int centralPage = 2;
            if (page2DayOffset < 0) {
                shift = 2;
            }

            // Day and multi-day modes go to the final else branch of this test. List and month
            // modes are handled here.
            if (!((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode()
                    && !((CalendarDaysContract.ICalendarDaysModel) getModel()).isThreeDaysViewMode()) {
                if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isListViewMode()) {
                    ((CalendarDaysContract.ICalendarDaysView) getView()).scrollListToCurrentDay();
                    // When today lies outside the displayed month, the list scrolls first, and the
                    // week indicator, the date and the colour loads wait for the scroll-finish
                    // listener.
                    if (((CalendarDaysContract.ICalendarDaysView) getView()).isCurrentDayOutsideMonth()) {
                        // The position is read before scrollListToPage(shift, false) runs, so the finish listener
                        // hands updateMonthViewHeight() the position from before the scroll.
                        final int curPos = ((CalendarDaysContract.ICalendarDaysView) getView()).getMonthHeight();
                        ((CalendarDaysContract.ICalendarDaysView) getView()).scrollListToPage(shift, false);
                        ((CalendarDaysContract.ICalendarDaysView) getView()).setListSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
                            @Override
                            public void onSmoothScrollFinish() {
                                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshWeekIndicator();
                                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshListCalendarDate();
                                ((CalendarDaysContract.ICalendarDaysView) getView()).updateMonthViewHeight(curPos);

                                // curDate is the model's date after the reset, so today's month
                                // loads first and its neighbours follow 50 ms later.
                                loadListMonthColorData(curDate, false);
                                postMonthRefresh();
                            }
                        });
                    } else {
                        // When today's week is in range, the full refresh runs at once. Otherwise
                        // only the list calendar date is refreshed, and no colours are loaded.
                        if (((CalendarDaysContract.ICalendarDaysView) getView()).isCurrentWeekInRange()) {
                            ((CalendarDaysContract.ICalendarDaysView) getView()).refreshWeekIndicator();
                            ((CalendarDaysContract.ICalendarDaysView) getView()).refreshListCalendarDate();
                            loadListMonthColorData(curDate, false);
                            postMonthRefresh();
                        } else {
                            ((CalendarDaysContract.ICalendarDaysView) getView()).refreshListCalendarDate();
                        }
                    }
                } else if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isMonthViewMode()) {
                    // When today is in the centre month, that month's date is updated and the week
                    // colours load from its first date.
                    if (((CalendarDaysContract.ICalendarDaysView) getView()).isCurrentDayInCenterMonth()) {
                        ((CalendarDaysContract.ICalendarDaysView) getView()).updateCenterMonthDate();
                        loadListWeekColorData(((CalendarDaysContract.ICalendarDaysView) getView()).getCenterMonthFirstDate());
                    } else {
                        // A month index other than −1 means the pager already holds today's month,
                        // so it scrolls there instead of re-dating a page.
                        if (((CalendarDaysContract.ICalendarDaysView) getView()).getCurrentDayMonthIndex() != -1) {
                            final int nextPage = ((CalendarDaysContract.ICalendarDaysView) getView()).getCurrentDayMonthIndex();
                            ((CalendarDaysContract.ICalendarDaysView) getView()).hideMonthViewPager(nextPage);
                            // A collapsed centre month scrolls at once. An expanded one is
                            // expanded again first, and the scroll follows after the wait.
                            if (!((CalendarDaysContract.ICalendarDaysView) getView()).isCenterMonthExpanded()) {
                                scrollToPage(nextPage);
                            } else {
                                ((CalendarDaysContract.ICalendarDaysView) getView()).expandCenterMonth();
                                // The scroll is held back 350 ms after expandCenterMonth(). scrolling is set so
                                // the progress duration below includes that wait.
                                UICallbackExecutor.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToPage(nextPage);
                                    }
                                }, 350L);
                                scrolling = true;
                            }
                        } else {
                            // In this branch today is in no loaded month, so a side page is
                            // re-dated for it and loaded before the scroll.
                            int dateOrder = CalendarDateUtils.getMonthDiff(lastDate, curDate);

                            // A negative result from CalendarDateUtils.getMonthDiff(lastDate, curDate)
                            // targets slot 0; zero or positive keeps slot 2.
                            if (dateOrder < 0) {
                                centralPage = 0;
                            }

                            if (!((CalendarDaysContract.ICalendarDaysView) getView()).isCenterMonthExpanded()) {
                                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshMonthPage(centralPage);
                                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) getView()).getMonthPage(centralPage));
                                smoothScrollToPage(centralPage);
                            } else {
                                // Same as the collapsed case, except that the scroll waits 350 ms
                                // after the expand, which scrolling adds to the animation.
                                scrolling = true;
                                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshMonthPage(centralPage);
                                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) getView()).getMonthPage(centralPage));
                                ((CalendarDaysContract.ICalendarDaysView) getView()).expandCenterMonth();
                                final int nextPage2 = centralPage;
                                UICallbackExecutor.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        smoothScrollToPage(nextPage2);
                                    }
                                }, 350L);
                            }
                        }
                    }
                }
            } else {
                ((CalendarDaysContract.ICalendarDaysView) getView()).smoothScrollToPage(shift, false);
                // The selected date in the day header is moved to the target slot only in
                // single-day mode.
                if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode()) {
                    ((CalendarDaysContract.ICalendarDaysView) getView()).updateSelectDate(shift, curDate);
                }
                // The target slot is loaded with today before the scroll finishes. The side slots
                // load through postPageRefresh once the listener fires.
                loadPage(curDate, ((CalendarDaysContract.ICalendarDaysView) getView()).getDayPage(shift));
                ((CalendarDaysContract.ICalendarDaysView) getView()).setDaysSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
                    @Override
                    public void onSmoothScrollFinish() {
                        postPageRefresh();
                    }
                });
            }
        } else {
            // Today is already selected here, so the pages are refreshed in place and nothing
            // scrolls.
            if (!((CalendarDaysContract.ICalendarDaysModel) getModel()).isDayViewMode()
                    && !((CalendarDaysContract.ICalendarDaysModel) getModel()).isThreeDaysViewMode()) {
                if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isListViewMode()) {
                    ((CalendarDaysContract.ICalendarDaysView) getView()).scrollListToCurrentDay();
                } else if (((CalendarDaysContract.ICalendarDaysModel) getModel()).isMonthViewMode()) {
                    ((CalendarDaysContract.ICalendarDaysView) getView()).updateCenterMonthDate();
                }
            } else {
                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshCurrentPage();
            }
        }

        // The base animation lasts 400 ms. For example, an expanded month that waits before
        // scrolling gives 400 + 350 = 750 ms.
        int duration = 400;
        if (scrolling) {
            duration += 350;
        }
        scrollProgress.animateProgress(0.0F, duration);
    }

    /**
     * Jumps the month pager to pos with scrollMonthToPage(pos, false), then updates the title to
     * the selected date. No data is reloaded.
     */
    private void scrollToPage(int pos) {
        ((CalendarDaysContract.ICalendarDaysView) getView()).scrollMonthToPage(pos, false);
        ((CalendarDaysContract.ICalendarDaysView) getView()).setMonthTitle(((CalendarDaysContract.ICalendarDaysModel) getModel()).getSelectedDate());
    }

    /**
     * Moves the month pager to curPos with scrollMonthToPage(curPos, false). When the
     * scroll-finish listener fires, the left and right month views are refreshed and their data is
     * posted 50 ms later.
     */
    private void smoothScrollToPage(final int curPos) {
        ((CalendarDaysContract.ICalendarDaysView) getView()).scrollMonthToPage(curPos, false);
        ((CalendarDaysContract.ICalendarDaysView) getView()).setMonthSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
            @Override
            public void onSmoothScrollFinish() {
                ((CalendarDaysContract.ICalendarDaysView) getView()).refreshLeftAndRightMonthViews();
                CalendarDaysPresenter.this.postMonthPageRefresh();
            }
        });
    }

    private void postPageRefresh() {
        // The 50 ms delay gives the centre day page's query a head start over the two side slots.
        UICallbackExecutor.postDelayed(refreshSidePagesRunnable, 50L);
    }

    /**
     * Signed day difference between date and the model's today. It is passed to each page's
     * setDate, and syncPagesToDate tests its sign.
     */
    private int getDayOffset(CalendarDate date) {
        return date.dayDiff(((CalendarDaysContract.ICalendarDaysModel) getModel()).getToday());
    }

    @Override
    public void destroy() {
        // The base presenter is torn down before the posted runnables are removed.
        super.destroy();
        // Posted today, side-page and month refreshes are cancelled so they cannot run after this call.
        UICallbackExecutor.removeCallbacks(todayRefreshRunnable);
        UICallbackExecutor.removeCallbacks(refreshSidePagesRunnable);
        UICallbackExecutor.removeCallbacks(monthRefreshRunnable);
        UICallbackExecutor.removeCallbacks(monthPageRefreshRunnable);
    }
}
