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
 * Drives three reusable day pages in view slots 0, 1 and 2. refreshPages loads the model's p()
 * date into slot 1, and refreshSidePagesRunnable loads q() into slot 0 and r() into slot 2. Month
 * pages use the same slot numbers through the view's b().
 */
public class CalendarDaysPresenter extends BasePresenter {
    private static final String TAG = "CalendarDaysPresenter";
    private IPushService pushService;
    private CalendarDaysViewDelegate viewDelegate;
    private Activity activity;
    private OverallReminderController reminderController;
    private CalendarTabScrollProgress scrollProgress;
    private int dayCount;

    /**
     * Loads the two side slots; it is posted after the centre page, so the centre load is issued
     * first.
     */
    private Runnable refreshSidePagesRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(((CalendarDaysContract.ICalendarDaysModel) i_()).q(),
                    ((CalendarDaysContract.ICalendarDaysView) h()).a(0));
            loadPage(((CalendarDaysContract.ICalendarDaysModel) i_()).r(),
                    ((CalendarDaysContract.ICalendarDaysView) h()).a(2));
        }
    };

    /**
     * Neighbour months are loaded with setTitle false; only refreshPages passes true, for the
     * current month.
     */
    private Runnable monthRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().addMonth(1), false);
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().addMonth(-1), false);
        }
    };

    private Runnable monthPageRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) h()).b(2));
            loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) h()).b(0));
        }
    };

    /**
     * model.i() runs first, so the view's b() and syncPagesToDate see the model after that call.
     */
    private Runnable todayRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            ((CalendarDaysContract.ICalendarDaysModel) i_()).i();
            ((CalendarDaysContract.ICalendarDaysView) h()).b(((CalendarDaysContract.ICalendarDaysModel) i_()).n());
            syncPagesToDate();
            if (launcherDelegate != null) {
                launcherDelegate.onDateChanged((((CalendarDaysContract.ICalendarDaysModel) i_()).p().getDate()));
            }
        }
    };
    private LauncherDelegate launcherDelegate;

    class CalendarModelDelegate implements CalendarDaysContract.ICalendarModelDelegate {
        @Override
        public void a() {
            // Pages are rebuilt only while the view's c() is false.
            if (!((CalendarDaysContract.ICalendarDaysView) h()).c()) {
                refreshPages();
            }
        }

        @Override
        public void a(OverallReminderData data) {
            reminderController.a(data);
        }

        @Override
        public void a(OverallReminderUnit unit) {
            reminderController.a(unit);
        }

        @Override
        public void a(long timeInSec) {
            if (isInPageRange(timeInSec)) {
                ((CalendarDaysContract.ICalendarDaysView) h()).a(timeInSec);
            }
        }

        @Override
        public void b() {
            ((CalendarDaysContract.ICalendarDaysView) h()).g();
        }

        @Override
        public void a(NotificationBoxType type, CalendarEventInstance item, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysView) h()).a(type, item, startTime, endTime);
        }

        @Override
        public void a(final InstanceListDiffUnit unit) {
            ((CalendarDaysContract.ICalendarDaysView) h()).a(unit);
        }

        @Override
        public MonthPageView c() {
            return ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).b(1);
        }

        private boolean isInPageRange(long timeInSec) {
            CalendarDate timeDate = new CalendarDate().setTimeInSeconds(timeInSec);
            int timeJd = timeDate.getJulianDay();
            int pageStartJd = ((CalendarDaysContract.ICalendarDaysModel) CalendarDaysPresenter.this.i_()).p()
                    .getJulianDay();
            // Half-open range by Julian day, so the time of day is ignored. With a start on day
            // 100 and dayCount 3, days 100, 101 and 102 match and 103 does not.
            return timeJd >= pageStartJd && timeJd < pageStartJd + dayCount;
        }
    }

    public interface LauncherDelegate {
        void onDateChanged(Date date);
    }

    class CalendarDaysViewDelegate implements CalendarDaysContract.ICalendarDaysView.ViewDelegate {

        /**
         * Pending slide loads keyed by action id. An entry leaves the map only when its result or
         * error arrives.
         */
        private SparseArray<SlidePageAction> slidePageActions;

        private int actionCounter;

        public CalendarDaysViewDelegate() {
            this.slidePageActions = new SparseArray<>();
        }

        @Override
        public void a() {
            CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) i_();
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h();

            // The page is taken from slot 2 before model.k() runs; the date is read from r() after
            // it.
            CalendarDaysPage slidingPage = view.a(2);
            model.k();
            CalendarDate slidingDate = model.r();

            runSlidingPage(nextActionId(), model, slidingPage, slidingDate);
        }

        @Override
        public void b() {
            CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) i_();
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h();

            // Mirror of the forward slide: slot 0, model.l(), then q().
            CalendarDaysPage slidingPage = view.a(0);
            model.l();
            CalendarDate slidingDate = model.q();

            runSlidingPage(nextActionId(), model, slidingPage, slidingDate);
        }

        private void runSlidingPage(final int actionId, CalendarDaysContract.ICalendarDaysModel model,
                                    CalendarDaysPage slidingPage, CalendarDate slidingDate) {
            Date nowDate;
            // Timing starts before the page is prepared, and both success and error report
            // PERF_CAL_GET_INS from this start.
            long perfStartTS = CalendarPerfoMonitor.a();
            ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h())
                    .a(((CalendarDaysContract.ICalendarDaysModel) i_()).p());
            // The page gets its date before the query is sent, so it shows the new date while
            // events are still loading. The action is stored before the query, so even an
            // immediate callback finds it.
            SlidePageAction action = new SlidePageAction(actionId, slidingPage, slidingDate);
            action.preparePage();
            slidePageActions.put(actionId, action);

            nowDate = new Date();
            final String startTimeStr = Long.toString(nowDate.getTime());
            String startDateStr = (slidingDate == null) ? "null" : slidingDate.toString();
            // The queried range is inclusive on both ends and dayCount days long. A start on
            // Julian day 100 with dayCount 3 ends on day 102.
            String endDateStr = (slidingDate == null) ? "null" : slidingDate.addDay(dayCount - 1).toString();
            Log.i(TAG, LogMessageUtil.b(startTimeStr, "queryEventInstances",
                    "start_time", startDateStr, "end_time", endDateStr, "action_id", actionId + ""));

            model.a(slidingDate, slidingDate.addDay(dayCount - 1), new CalendarDaysContract.OnLoadEventInstances() {
                @Override
                public void a(SparseArray<SparseArray<List<DayEventChipViewData>>> instances, SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
                    int size = LogMessageUtil.a(instances, allDayInstances);
                    Log.i(TAG, LogMessageUtil.a(startTimeStr, "queryEventInstances", "instances_size", size + ""));

                    CalendarPerfoMonitor.a(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                            CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                    // Responses are matched by action id, not by page. The entry is removed once
                    // its result is applied, so a second callback for the same id, or one whose
                    // entry was removed through removeSlidePageAction, changes nothing.
                    SlidePageAction action = slidePageActions.get(actionId);
                    if (action != null) {
                        action.onInstancesLoaded(instances, allDayInstances);
                    }
                }

                @Override
                public void a(ErrorResult errorResult) {
                    Log.e(TAG, LogMessageUtil.a(startTimeStr, "queryEventInstances", errorResult));

                    CalendarPerfoMonitor.a(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                            CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                    SlidePageAction action = slidePageActions.get(actionId);
                    if (action != null) {
                        action.onInstancesLoaded(null, null);
                    }
                }
            });
        }

        @Override
        public void d() {
            launcherDelegate.onDateChanged(((CalendarDaysContract.ICalendarDaysModel) i_()).p().getDate());

            // Each of the three slots gets a save listener that forwards dragged instance times to
            // the model.
            for (int i = 0; i < 3; i++) {
                ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).a(i)
                        .getEventChipsDragLayer().setOnSaveEventInstance(new CalendarDaysContract.OnSaveEventInstance() {
                    @Override
                    public void a(CalendarEventInstance item, long startTime, long endTime) {
                        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(item, startTime, endTime);
                    }
                });
            }
        }

        @Override
        public void a(int dayNumber) {
            // dayCount is stored first because refreshPages builds its query ranges from it. The
            // date is aligned before refreshPages so the pages load for the aligned date.
            setDayCount(dayNumber);
            ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).c(dayNumber);
            ((CalendarDaysContract.ICalendarDaysModel) i_()).a(dayNumber);

            alignDatesToCycle();
            refreshPages();
        }

        @Override
        public void b(int shift) {
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().addMonth(shift), false);
        }

        @Override
        public void c(int shift) {
            // Any shift other than -1 or 1 loads nothing.
            if (shift == -1) {
                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).b(0));
            } else if (shift == 1) {
                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).b(2));
            }
        }

        @Override
        public void d(int idOffset) {
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().modifyWeek(idOffset));
        }

        @Override
        public void h() {
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p(), false);
            postMonthRefresh();
        }

        @Override
        public void e() {
            if (((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).d()) {
                ((CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h()).a(1).mCurrentTime.a();
            }
            ((CalendarDaysContract.ICalendarDaysModel) i_()).m();
        }

        // Moves the start date back so that its distance to the model's reference date is a multiple of three days.
        private void alignDatesToCycle() {
            // Alignment only applies when the model's f() is true; otherwise the date stays as the
            // model holds it.
            if (!((CalendarDaysContract.ICalendarDaysModel) i_()).f()) {
                return;
            }

            CalendarDate currentDate = ((CalendarDaysContract.ICalendarDaysModel) i_()).p();
            // Java's % keeps the sign of the dividend, so a negative day difference gives mod in
            // -2..0. Adding 3 maps -1 to 2 and -2 to 1. For example, a difference of -4 gives mod
            // -1, then 2, so the date moves back two days. Either way the shift is 0 to 2 days
            // backwards, never forwards.
            int mod = currentDate.dayDiff(((CalendarDaysContract.ICalendarDaysModel) i_()).n()) % 3;
            if (mod > 0) {
                currentDate = currentDate.addDay(-mod);
            } else if (mod < 0) {
                mod += 3;
                currentDate = currentDate.addDay(-mod);
            }
            ((CalendarDaysContract.ICalendarDaysModel) i_()).a(currentDate);
        }

        @Override
        public CalendarDate p() {
            return ((CalendarDaysContract.ICalendarDaysModel) i_()).p();
        }

        @Override
        public void a(CalendarDate startDate) {
            ((CalendarDaysContract.ICalendarDaysModel) i_()).a(startDate);
        }

        @Override
        public void a(CalendarDate lastDate, CalendarDate curDate) {
            int diff = curDate.dayDiff(lastDate);
            CalendarDaysContract.ICalendarDaysView view =
                    (CalendarDaysContract.ICalendarDaysView) CalendarDaysPresenter.this.h();
            // A step of exactly one reloads only one slot: slot 0 for +1, slot 2 for -1. Any other
            // difference, including 0, reloads all three, and 0 is handled like a backward jump.
            if (diff == 1) {
                loadPage(curDate.addDay(1), view.a(0));
            } else if (diff == -1) {
                loadPage(curDate.addDay(-1), view.a(2));
            } else {
                // Pages are reused in rotation, so the slot of each date depends on the jump direction
                int curPos = diff > 0 ? 2 : 0;
                loadPage(curDate.addDay(dayCount), view.a(diff <= 0 ? 1 : 0));
                loadPage(curDate.addDay(-dayCount), view.a(diff <= 0 ? 2 : 1));
                loadPage(curDate, view.a(curPos));
            }
        }

        @Override
        public void c() {

        }

        @Override
        public void i() {
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p());
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().modifyWeek(1));
            loadListWeekColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p().modifyWeek(-1));
        }

        @Override
        public CalendarDate q() {
            return ((CalendarDaysContract.ICalendarDaysModel) i_()).q();
        }

        @Override
        public CalendarDate r() {
            return ((CalendarDaysContract.ICalendarDaysModel) i_()).r();
        }

        @Override
        public CalendarDate f() {
            return ((CalendarDaysContract.ICalendarDaysModel) i_()).n();
        }

        @Override
        public boolean g() {
            return ((CalendarDaysContract.ICalendarDaysModel) i_()).e();
        }

        @Override
        public void a(int scrollState, int notificationTab, boolean refresh) {
            ((CalendarDaysContract.ICalendarDaysModel) i_()).a(scrollState, notificationTab, refresh);
        }

        public void removeSlidePageAction(int actionId) {
            this.slidePageActions.remove(actionId);
        }

        private int nextActionId() {
            // Wraps before overflow. Once the counter reaches Integer.MAX_VALUE - 1, adding one
            // gives Integer.MAX_VALUE and the modulo yields 0, so ids run 1, 2, ... MAX_VALUE - 1,
            // 0, 1 and never go negative.
            this.actionCounter = (this.actionCounter + 1) % Integer.MAX_VALUE;
            return this.actionCounter;
        }

        @Override
        public void a(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) i_())
                    .a(instance, startTime, endTime, CalendarEvent.NotificationType.SEND_NOTIFICATION);
        }

        @Override
        public void b(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) i_())
                    .a(instance, startTime, endTime, CalendarEvent.NotificationType.NO_NOTIFICATION);
        }

        @Override
        public void c(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) i_()).o();
        }

        @Override
        public void d(CalendarEventInstance instance, long startTime, long endTime) {
            ((CalendarDaysContract.ICalendarDaysModel) i_())
                    .a(instance, startTime, endTime, CalendarEvent.NotificationType.DEFAULT_NOTIFICATION_TYPE);
        }
    }

    /**
     * One pending slide load: the page and start date it targets, under an action id.
     */
    class SlidePageAction {
        private int pageIndex;
        private CalendarDaysPage page;
        private CalendarDate date;
        private boolean loaded;

        public SlidePageAction(int pageIndex, CalendarDaysPage page, CalendarDate date) {
            this.pageIndex = pageIndex;
            this.page = page;
            this.date = date;
            this.loaded = false;
        }

        public void onInstancesLoaded(SparseArray<SparseArray<List<DayEventChipViewData>>> instances,
                      SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
            // Both maps are keyed by Julian day, and the page takes only the slice for its own
            // start date. A null map, as on the error path, hands null to the page for that part.
            page.a((instances == null) ? null : instances.get(date.getJulianDay()),
                    (allDayInstances == null) ? null : allDayInstances.get(date.getJulianDay()));

            // pageIndex holds the action id that runSlidingPage passed in, so this removes this
            // action's own entry from slidePageActions.
            viewDelegate.removeSlidePageAction(pageIndex);
        }

        /**
         * The loaded flag makes this idempotent; a second call leaves the page as it is.
         */
        private void preparePage() {
            if (!this.loaded) {
                page.a(date, getDayOffset(date));
                if (((CalendarDaysContract.ICalendarDaysModel) i_()).e()) {
                    page.a();
                }
                this.loaded = true;
            }
        }
    }

    @Override
    protected IView.IViewDelegate b() {
        return getViewDelegate();
    }

    /**
     * The model delegate is set before the reminder controller is built on the same model.
     */
    public CalendarDaysPresenter(Activity activity, CalendarDaysContract.ICalendarDaysModel model, CalendarDaysContract.ICalendarDaysView view) {
        super(model, view);
        pushService = LarkModuleManager.a(IPushModule.class).a();
        this.activity = activity;
        FloatDialogHelper.a().a(this.activity);
        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(new CalendarModelDelegate());
        reminderController = new OverallReminderController((CalendarDaysContract.ICalendarDaysModel) i_(),
                this.activity, pushService);
        scrollProgress = new CalendarTabScrollProgress();
    }

    public void setLauncherDelegate(LauncherDelegate launcherDelegate) {
        this.launcherDelegate = launcherDelegate;
    }

    private void refreshPages() {
        CalendarDaysContract.ICalendarDaysModel model = (CalendarDaysContract.ICalendarDaysModel) i_();
        CalendarDaysContract.ICalendarDaysView view = (CalendarDaysContract.ICalendarDaysView) h();
        // Nothing loads when the model is absent.
        if (model == null) {
            return;
        }

        // Exactly one of three loads runs: month colour data when g() is true, the centre month
        // page when h() is true, otherwise the centre day page. Each then posts its neighbours.
        if (model.g()) {
            loadListMonthColorData(((CalendarDaysContract.ICalendarDaysModel) i_()).p(), true);
            postMonthRefresh();
        } else if (model.h()) {
            loadMonthPageData(view.b(1));
            postMonthPageRefresh();
        } else {
            loadPage(model.p(), view.a(1));
            postPageRefresh();
        }

    }

    private void loadMonthPageData(final MonthPageView monthPageView) {
        CalendarDate startDate = monthPageView.getStartDate();
        CalendarDate endDate = monthPageView.getEndDate();
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (startDate == null) ? "null" : startDate.toString();
        String endDateStr = (endDate == null) ? "null" : endDate.toString();
        Log.i(TAG, LogMessageUtil.b(startTimeStr, "loadMonthPageData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(monthPageView, startDate, endDate,
                new CalendarDaysContract.OnLoadMonthEventInstances() {
                    @Override
                    public void a(SparseArray<List<MonthEventChipViewData>> instances, SparseArray<List<MonthEventChipViewData>> allDayInstances, SparseArray<ArrayList<Integer>> allEventColorsInMonth) {
                        int size = LogMessageUtil.b(instances, allDayInstances);
                        Log.i(TAG, LogMessageUtil.a(startTimeStr, "loadMonthPageData", "instances_size", size + ""));
                        // SparseArray keeps its keys in ascending order, so keyAt(0) is the
                        // earliest Julian day in the result. The data is applied only when it
                        // matches the page's current start date, so a response for a month page
                        // that was re-dated meanwhile is dropped.
                        if (monthPageView.getStartDate().getJulianDay() == allDayInstances.keyAt(0)) {
                            monthPageView.a(instances, allDayInstances, allEventColorsInMonth);
                        }
                    }

                    @Override
                    public void a(ErrorResult errorResult) {
                        Log.e(TAG, LogMessageUtil.a(startTimeStr, "loadMonthPageData", errorResult));
                    }
                }

        );
    }

    /**
     * Runs 50 ms later, after the centre load has already been issued.
     */
    private void postMonthRefresh() {
        UICallbackExecutor.a(monthRefreshRunnable, 50L);
    }

    private void postMonthPageRefresh() {
        UICallbackExecutor.a(monthPageRefreshRunnable, 50L);
    }

    private void loadListWeekColorData(final CalendarDate date) {
        final CalendarDate end = CalendarDateUtils.a(date);
        // Seven days inclusive, ending on the date from CalendarDateUtils.a. An end on Julian day
        // 107 gives a start on day 101.
        final CalendarDate start = end.addDay(-6);
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (start == null) ? "null" : start.toString();
        String endDateStr = (end == null) ? "null" : end.toString();
        Log.i(TAG, LogMessageUtil.b(startTimeStr, "loadListWeekCalendarColorData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(start, end, new CalendarListViewDataCache.InstanceQueryResult() {
            @Override
            public void a(SparseArray<List<ListEventChipViewData>> instances,
                          SparseArray<List<Integer>> allEventColorsInDay, int startDay, int endDay) {
                Log.i(TAG, LogMessageUtil.a(startTimeStr, "loadListWeekCalendarColorData"));
                ((CalendarDaysContract.ICalendarDaysView) h()).b(allEventColorsInDay, startDay, endDay);
            }

            @Override
            public void a() {
                Log.e(TAG, LogMessageUtil.a(startTimeStr, "loadListWeekCalendarColorData", (ErrorResult) null));
            }
        }, false);
    }

    private void loadListMonthColorData(final CalendarDate date, boolean setTitle) {
        final CalendarDate start = CalendarDateUtils.b(date);
        final CalendarDate end = CalendarDateUtils.c(date);
        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (start == null) ? "null" : start.toString();
        String endDateStr = (end == null) ? "null" : end.toString();
        Log.i(TAG, LogMessageUtil.b(startTimeStr, "loadListMonthCalendarColorData",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(start, end, new CalendarListViewDataCache.InstanceQueryResult() {
            @Override
            public void a(SparseArray<List<ListEventChipViewData>> instances, SparseArray<List<Integer>> allEventColorsInDay, int startDay, int endDay) {
                Log.i(TAG, LogMessageUtil.a(startTimeStr, "loadListMonthCalendarColorData"));
                ((CalendarDaysContract.ICalendarDaysView) h()).a(allEventColorsInDay, startDay, endDay);
            }

            @Override
            public void a() {
                Log.e(TAG, LogMessageUtil.a(startTimeStr, "loadListMonthCalendarColorData", (ErrorResult) null));
            }
        }, setTitle);
    }

    /**
     * Date and day offset are set before the query, so the page shows its date at once and events
     * arrive later. Unlike preparePage, there is no loaded guard, so this may re-run on the same
     * page.
     */
    private void loadPage(CalendarDate date, CalendarDaysPage sharedPage) {
        sharedPage.a(date, getDayOffset(date));
        if (((CalendarDaysContract.ICalendarDaysModel) i_()).e()) {
            sharedPage.a();
        }
        loadPageEventInstances(date, sharedPage);

    }

    private void loadPageEventInstances(final CalendarDate startDate, final CalendarDaysPage slidingPage) {
        long perfStartTS = CalendarPerfoMonitor.a();

        final String startTimeStr = Long.toString(new Date().getTime());
        String startDateStr = (startDate == null) ? "null" : startDate.toString();
        String endDateStr = (startDate == null) ? "null" : startDate.addDay(dayCount - 1).toString();
        Log.i(TAG, LogMessageUtil.b(startTimeStr, "loadPageEventInstances",
                "start_time", startDateStr, "end_time", endDateStr));
        ((CalendarDaysContract.ICalendarDaysModel) i_()).a(startDate, startDate.addDay(dayCount - 1), new CalendarDaysContract.OnLoadEventInstances() {
            @Override
            public void a(SparseArray<SparseArray<List<DayEventChipViewData>>> instances, SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances) {
                int size = LogMessageUtil.a(instances, allDayInstances);
                Log.i(TAG, LogMessageUtil.a(startTimeStr, "loadPageEventInstances", "instances_size", size + ""));

                CalendarPerfoMonitor.a(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                        CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                // The page's date is read when the response arrives, not the requested startDate.
                // If the page was re-dated meanwhile, SparseArray.get returns null for the absent
                // key, and the page gets null instead of another range's events.
                int startJd = slidingPage.getDate().getJulianDay();
                SparseArray<List<DayEventChipViewData>> currentInstances = (instances != null) ? instances.get(startJd) : null;
                SparseArray<List<AllDayEventChipViewData>> currentAllDayInstances = (allDayInstances != null) ? allDayInstances.get(startJd) : null;

                slidingPage.a(currentInstances, currentAllDayInstances);
            }

            @Override
            public void a(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.a(startTimeStr, "loadPageEventInstances", errorResult));

                CalendarPerfoMonitor.a(CalendarPerfoMonitor.EventType.PERF_CAL_GET_INS,
                        CalendarPerfoMonitor.TrackerType.INSTANCE, perfStartTS);

                if (slidingPage != null) {
                    slidingPage.a(null, null);
                }
            }
        });
    }

    /**
     * Created once and reused. SlidePageAction clears its entry through this field, so only this
     * instance's slidePageActions is kept in step.
     */
    protected CalendarDaysContract.ICalendarDaysView.ViewDelegate getViewDelegate() {
        if (viewDelegate == null) {
            viewDelegate = new CalendarDaysViewDelegate();
        }
        return viewDelegate;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void onResume() {
        // The today refresh runs 100 ms later and only when the model's d() is true.
        if (((CalendarDaysContract.ICalendarDaysModel) i_()).d()) {
            UICallbackExecutor.a(todayRefreshRunnable, 100L);
        }
        if (h() != null) {
            ((CalendarDaysContract.ICalendarDaysView) h()).u();
        }
    }

    public void onPause() {
        CalendarDaysContract.ICalendarDaysView daysView = (CalendarDaysContract.ICalendarDaysView) h();
        if (daysView != null) {
            daysView.f();
        }
    }

    public void syncPagesToDate() {
        boolean scrolling = false;
        if (!((CalendarDaysContract.ICalendarDaysModel) i_()).c()) {
            CalendarDate lastDate = ((CalendarDaysContract.ICalendarDaysModel) i_()).p();
            ((CalendarDaysContract.ICalendarDaysModel) i_()).j();
            CalendarDate curDate = ((CalendarDaysContract.ICalendarDaysModel) i_()).p();

            ((CalendarDaysContract.ICalendarDaysView) h()).a(((CalendarDaysContract.ICalendarDaysModel) i_()).p());

            // lastDate was captured before model.j(), so the offset is measured from the date held
            // before the sync. A negative offset from n() sets shift to 2; otherwise it stays 0.
            int page2DayOffset = getDayOffset(lastDate);

            int shift = 0;
            int centralPage = 2;
            if (page2DayOffset < 0) {
                shift = 2;
            }

            if (!((CalendarDaysContract.ICalendarDaysModel) i_()).e()
                    && !((CalendarDaysContract.ICalendarDaysModel) i_()).f()) {
                if (((CalendarDaysContract.ICalendarDaysModel) i_()).g()) {
                    ((CalendarDaysContract.ICalendarDaysView) h()).j();
                    if (((CalendarDaysContract.ICalendarDaysView) h()).k()) {
                        // The position is read before b(shift, false) runs, so the finish listener
                        // hands d() the position from before the scroll.
                        final int curPos = ((CalendarDaysContract.ICalendarDaysView) h()).i();
                        ((CalendarDaysContract.ICalendarDaysView) h()).b(shift, false);
                        ((CalendarDaysContract.ICalendarDaysView) h()).b(new OnSmoothScrollFinishListener() {
                            @Override
                            public void a() {
                                ((CalendarDaysContract.ICalendarDaysView) h()).s();
                                ((CalendarDaysContract.ICalendarDaysView) h()).h();
                                ((CalendarDaysContract.ICalendarDaysView) h()).d(curPos);

                                loadListMonthColorData(curDate, false);
                                postMonthRefresh();
                            }
                        });
                    } else {
                        if (((CalendarDaysContract.ICalendarDaysView) h()).t()) {
                            ((CalendarDaysContract.ICalendarDaysView) h()).s();
                            ((CalendarDaysContract.ICalendarDaysView) h()).h();
                            loadListMonthColorData(curDate, false);
                            postMonthRefresh();
                        } else {
                            ((CalendarDaysContract.ICalendarDaysView) h()).h();
                        }
                    }
                } else if (((CalendarDaysContract.ICalendarDaysModel) i_()).h()) {
                    if (((CalendarDaysContract.ICalendarDaysView) h()).l()) {
                        ((CalendarDaysContract.ICalendarDaysView) h()).o();
                        loadListWeekColorData(((CalendarDaysContract.ICalendarDaysView) h()).n());
                    } else {
                        if (((CalendarDaysContract.ICalendarDaysView) h()).m() != -1) {
                            final int nextPage = ((CalendarDaysContract.ICalendarDaysView) h()).m();
                            ((CalendarDaysContract.ICalendarDaysView) h()).e(nextPage);
                            if (!((CalendarDaysContract.ICalendarDaysView) h()).p()) {
                                scrollToPage(nextPage);
                            } else {
                                ((CalendarDaysContract.ICalendarDaysView) h()).q();
                                // The scroll is held back 350 ms after q(). scrolling is set so
                                // the progress duration below includes that wait.
                                UICallbackExecutor.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToPage(nextPage);
                                    }
                                }, 350L);
                                scrolling = true;
                            }
                        } else {
                            int dateOrder = CalendarDateUtils.a(lastDate, curDate);

                            // A negative result from CalendarDateUtils.a(lastDate, curDate)
                            // targets slot 0; zero or positive keeps slot 2.
                            if (dateOrder < 0) {
                                centralPage = 0;
                            }

                            if (!((CalendarDaysContract.ICalendarDaysView) h()).p()) {
                                ((CalendarDaysContract.ICalendarDaysView) h()).f(centralPage);
                                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) h()).b(centralPage));
                                smoothScrollToPage(centralPage);
                            } else {
                                // Same 350 ms hold as the other delayed scroll; flagged here
                                // before the wait is posted.
                                scrolling = true;
                                ((CalendarDaysContract.ICalendarDaysView) h()).f(centralPage);
                                loadMonthPageData(((CalendarDaysContract.ICalendarDaysView) h()).b(centralPage));
                                ((CalendarDaysContract.ICalendarDaysView) h()).q();
                                final int nextPage2 = centralPage;
                                UICallbackExecutor.a(new Runnable() {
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
                ((CalendarDaysContract.ICalendarDaysView) h()).a(shift, false);
                if (((CalendarDaysContract.ICalendarDaysModel) i_()).e()) {
                    ((CalendarDaysContract.ICalendarDaysView) h()).a(shift, curDate);
                }
                loadPage(curDate, ((CalendarDaysContract.ICalendarDaysView) h()).a(shift));
                ((CalendarDaysContract.ICalendarDaysView) h()).a(new OnSmoothScrollFinishListener() {
                    @Override
                    public void a() {
                        postPageRefresh();
                    }
                });
            }
        } else {
            if (!((CalendarDaysContract.ICalendarDaysModel) i_()).e()
                    && !((CalendarDaysContract.ICalendarDaysModel) i_()).f()) {
                if (((CalendarDaysContract.ICalendarDaysModel) i_()).g()) {
                    ((CalendarDaysContract.ICalendarDaysView) h()).j();
                } else if (((CalendarDaysContract.ICalendarDaysModel) i_()).h()) {
                    ((CalendarDaysContract.ICalendarDaysView) h()).o();
                }
            } else {
                ((CalendarDaysContract.ICalendarDaysView) h()).e();
            }
        }

        // The progress runs 400 ms, plus the 350 ms wait of the delayed scrolls above when one was
        // scheduled, giving 750 ms in that case.
        int duration = 400;
        if (scrolling) {
            duration += 350;
        }
        scrollProgress.a(0.0F, duration);
    }

    private void scrollToPage(int pos) {
        ((CalendarDaysContract.ICalendarDaysView) h()).c(pos, false);
        ((CalendarDaysContract.ICalendarDaysView) h()).a(((CalendarDaysContract.ICalendarDaysModel) i_()).p());
    }

    private void smoothScrollToPage(final int curPos) {
        ((CalendarDaysContract.ICalendarDaysView) h()).c(curPos, false);
        ((CalendarDaysContract.ICalendarDaysView) h()).c(new OnSmoothScrollFinishListener() {
            @Override
            public void a() {
                ((CalendarDaysContract.ICalendarDaysView) h()).r();
                CalendarDaysPresenter.this.postMonthPageRefresh();
            }
        });
    }

    private void postPageRefresh() {
        UICallbackExecutor.a(refreshSidePagesRunnable, 50L);
    }

    private int getDayOffset(CalendarDate date) {
        return date.dayDiff(((CalendarDaysContract.ICalendarDaysModel) i_()).n());
    }

    @Override
    public void h_() {
        super.h_();
        // Posted today and side-page refreshes are cancelled so they cannot run after this call.
        UICallbackExecutor.c(todayRefreshRunnable);
        UICallbackExecutor.c(refreshSidePagesRunnable);
    }
}
