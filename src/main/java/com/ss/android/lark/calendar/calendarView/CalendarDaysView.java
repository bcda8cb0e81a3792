/*
 * Drives a calendar tab screen and keeps four displays in step: a three-page day pager, a day
 * header pager above it, a list calendar that switches between month and week grids, and a month
 * pager. User gestures on any of them are turned into calls on the ViewDelegate, and the delegate
 * or presenter pushes dates, event colours and instance lists back through the ICalendarDaysView
 * methods. State shared across these paths includes viewMode, the adapters, the inflated flag and
 * tabScrollProgress. setViewDelegate and setDaysBarSizeChangedProxy must be called before start,
 * because setupViews dereferences both. stop must come after start, since it cancels the refresh
 * task and unregisters the receiver that start created.
 */
package com.ss.android.lark.calendar.calendarView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ss.android.dragger.Dragger;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.calendarView.daysbar.IDaysBarContract;
import com.ss.android.lark.calendar.calendarView.dayview.DayViewHeaderViewAdapter;
import com.ss.android.lark.calendar.calendarView.dayview.DayViewHeaderViewPager;
import com.ss.android.lark.calendar.calendarView.dayview.IDayViewHeaderModelFetcher;
import com.ss.android.lark.calendar.calendarView.dayview.IOnDayViewPageListener;
import com.ss.android.lark.calendar.calendarView.list.IMonthViewModelFetcher;
import com.ss.android.lark.calendar.calendarView.list.IMonthViewStateChangeListener;
import com.ss.android.lark.calendar.calendarView.list.MonthCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.list.WeekCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.list.model.InstanceListDiffUnit;
import com.ss.android.lark.calendar.calendarView.list.view.IOnListViewPageListener;
import com.ss.android.lark.calendar.calendarView.list.view.IOnRecyclerViewListener;
import com.ss.android.lark.calendar.calendarView.list.view.ListCalendarView;
import com.ss.android.lark.calendar.calendarView.list.view.ListCalendarWeekIndicator;
import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.calendarView.month.IMonthSelectDateChangeListener;
import com.ss.android.lark.calendar.calendarView.month.IOnMonthViewPageListener;
import com.ss.android.lark.calendar.calendarView.month.MonthViewPagerAdapter;
import com.ss.android.lark.calendar.calendarView.month.view.MonthContainViewPager;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.calendarView.switcher.AllViewModeSwitcher;
import com.ss.android.lark.calendar.calendarView.switcher.ViewModeSwitcherBase;
import com.ss.android.lark.calendar.calendarView.widget.DaysBarSizeChangedProxy;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerInflated;
import com.ss.android.lark.calendar.calendarView.widget.ScrollChangeObserver;
import com.ss.android.lark.calendar.calendarView.widget.SimpleOnViewPagerChange;
import com.ss.android.lark.calendar.event.append.widget.NotifyAttendeeDialog;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.service.RedDotUiItem;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.subscription.CalendarSubscription;
import com.ss.android.lark.calendar.utils.CalendarFeatureGating;
import com.ss.android.lark.calendar.utils.CalendarPerfoMonitor;
import com.ss.android.lark.calendar.utils.CalendarRedDotManager;
import com.ss.android.lark.calendar.utils.ImageViewUtil;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.NonFastClickHelper;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.UIUtils;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each view mode code picks one visible layout. Modes 1 and 3 use the three-page day pager, 4 uses
 * the month pager, and 31 uses the list layout; any other code falls back to the day pager layout.
 */
public class CalendarDaysView implements CalendarDaysContract.ICalendarDaysView {

    /**
     * Tag used by every Log call in this class, taken from the simple class name.
     */
    private static final String logTag = CalendarDaysView.class.getSimpleName();
    /**
     * Receives user actions and supplies the selected date and today. It is read by nearly every
     * callback, so it must be set before start.
     */
    private CalendarDaysContract.ICalendarDaysView.ViewDelegate viewDelegate;
    /**
     * Created lazily the first time the drawer is about to open, then reused, so later openings do
     * not rebuild the drawer menu.
     */
    CalendarSubscription calendarSubscription;

    private CalendarDaysViewAdapter daysViewAdapter;
    private MonthCalendarViewAdapter monthCalendarViewAdapter;
    private WeekCalendarViewAdapter weekCalendarViewAdapter;
    private MonthViewPagerAdapter monthViewPagerAdapter;
    private DayViewHeaderViewAdapter dayViewHeaderViewAdapter;

    /**
     * Shared tab progress indicator. Day, month and list paths all feed it a day difference
     * between the selected date and today, and it also holds the up/down arrow state.
     */
    CalendarTabScrollProgress tabScrollProgress;
    /**
     * Stays false until the day pager adapter reports inflation. Methods that touch day pages
     * return early while it is false, because getDayPage would have no pages to return.
     */
    private boolean viewPagerInflated;
    /**
     * Current view mode code. It is set in the constructor and by setViewMode, and read by
     * refreshViews, setupViews and onPageSelected.
     */
    private int viewMode;

    @BindView(R2.id.viewPager)
    CalendarDaysViewPager mViewPager;
    @BindView(R2.id.tv_month)
    TextView mMonthView;

    @BindView(R2.id.open_calendar_drawer)
    ImageView mOpenCalendarList;
    @BindView(R2.id.open_calendar_setting)
    ImageView mOpenCalendarSetting;
    @BindView(R2.id.weekIndicatorContainer)
    ListCalendarWeekIndicator mWeekIndicatorContainer;
    @BindView(R2.id.calendar_append_view)
    CalendarAppendView mCalendarAppendView;

    @BindView(R2.id.header_container)
    DayViewHeaderViewPager mDayViewHeaderViewPager;

    @BindView(R2.id.calendar_list)
    ListCalendarView mListCalendarView;

    @BindView(R2.id.cal_three_oneday_layout)
    ViewGroup mCalendarThreeOneDayLayout;
    @BindView(R2.id.month_calendar_layout)
    ViewGroup mMonthCalendarLayout;
    @BindView(R2.id.list_calendar_layout)
    ViewGroup mListCalendarLayout;


    @BindView(R2.id.monthcontainviewpager)
    MonthContainViewPager mMonthContainViewPager;
    private CalendarDaysContract.ViewDependency viewDependency;


    private String[] monthNames;
    IMenuController menuController;
    private Dragger dragger;
    ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    private DaysBarSizeChangedProxy daysBarSizeChangedProxy;
    /**
     * Handle to the once-a-minute refresh task scheduled in start. stop cancels it.
     */
    private ScheduledFuture refreshFuture;
    /**
     * Receives each day page's scroll view once pages inflate, and is told a scroll is beginning
     * before any programmatic scroll to a time.
     */
    private ScrollChangeObserver scrollChangeObserver;

    /**
     * Only stores collaborators and creates the scroll observer and tab progress. All view wiring
     * waits for start, since the annotated view fields and the delegate are not usable yet.
     */
    public CalendarDaysView(int viewMode, CalendarDaysContract.ViewDependency dependency, Dragger dragger, IMenuController menuController) {
        this.viewMode = viewMode;
        this.viewDependency = dependency;
        this.dragger = dragger;
        this.menuController = menuController;
        this.scrollChangeObserver = new ScrollChangeObserver();
        this.tabScrollProgress = new CalendarTabScrollProgress();
    }


    /**
     * Mode 1 is the only code that shows the day header pager; every other mode hides it.
     * setupViews and the mode-switch dismiss listener both call this.
     */
    private void setDayHeaderVisibility(int viewMode) {
        if (viewMode == 1) {
            UIUtils.show(mDayViewHeaderViewPager);
        } else {
            UIUtils.hide(mDayViewHeaderViewPager);
        }
    }

    /**
     * Must be set before start: setupViews registers a size listener on it, and onInflated creates
     * a proxy from it for each page.
     */
    public void setDaysBarSizeChangedProxy(DaysBarSizeChangedProxy daysBarSizeChangedProxy) {
        this.daysBarSizeChangedProxy = daysBarSizeChangedProxy;
    }

    @Override
    public void start() {
        setupViews();
        registerDrawer();
        registerTimeZoneChange();
        // The first run is after 60,000 ms and later runs follow every 60,000 ms. The feature gate
        // is checked on each tick, so the refresh can be toggled without rescheduling. The work is
        // posted to mMonthView because it touches views, which must happen on the UI thread.
        refreshFuture = CoreThreadPool.getInstance().getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CalendarFeatureGating.isTimedRefreshEnabled()) {
                        mMonthView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshViews();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catching here keeps the scheduled task alive. With scheduleAtFixedRate, an
                    // exception escaping run would stop every later execution.
                    e.printStackTrace();
                }
            }
        }, 1000 * 60, 1000 * 60, TimeUnit.MILLISECONDS);
    }

    /**
     * Ignores null intents and any action other than the timezone change, then asks the delegate
     * to react. Registered in start and unregistered in stop.
     */
    private BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                viewDelegate.onTimeZoneChanged();
            }
        }
    };

    private void registerTimeZoneChange(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        mMonthView.getContext().registerReceiver(timeZoneReceiver, intentFilter);
    }

    // 每分钟刷新一次当前视图模式下的页面
    private void refreshViews() {
        // Modes 1 and 3 clear event chips on all three day pages. Mode 4 refreshes the centre,
        // left and right month pages. Mode 31 only refreshes the list view's mask. Other codes do
        // nothing.
        switch (viewMode) {
            case 1:
                getDayPage(1).clearEventChips();
                getDayPage(2).clearEventChips();
                getDayPage(0).clearEventChips();
                break;

            case 3:
                getDayPage(1).clearEventChips();
                getDayPage(2).clearEventChips();
                getDayPage(0).clearEventChips();
                break;
            case 4:
                mMonthContainViewPager.getCenterView().refresh();
                mMonthContainViewPager.getLeftView().refresh();
                mMonthContainViewPager.getRightView().refresh();
                break;
            case 31:
                mListCalendarView.refreshViewMask();
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        // cancel(false) lets a tick that is already running finish, and prevents any further
        // ticks. The receiver and drawer are then released, and the list view is destroyed if it
        // was bound.
        refreshFuture.cancel(false);
        mMonthView.getContext().unregisterReceiver(timeZoneReceiver);
        unregisterDrawer();
        if (mListCalendarView != null) {
            mListCalendarView.destroy();
        }
    }

    @Override
    public boolean isDragging() {
        // Delegates straight to the shared Dragger passed in at construction.
        return dragger.isDragging();
    }

    @Override
    public boolean isViewPagerInflated() {
        return viewPagerInflated;
    }

    @Override
    public void setMonthTitle(CalendarDate date) {
        StringBuilder sb = new StringBuilder();
        sb.append(date.getYear()).append(".").append(date.getMonth());
        mMonthView.setText(sb.toString());
    }

    @Override
    public CalendarDaysPage getDayPage(int position) {
        return (CalendarDaysPage) daysViewAdapter.getPageView(position);
    }

    @Override
    public MonthPageView getMonthPage(int position) {
        return (MonthPageView) monthViewPagerAdapter.getPageView(position);
    }

    @Override
    public void updateCurrentDay(CalendarDate date) {
        // Returns early before inflation, because the three day pages do not exist yet. After
        // inflation, all three pages, the day header and both list adapters learn the new current
        // day.
        if (!isViewPagerInflated()) {
            return;
        }
        int[] poss = new int[]{0, 1, 2};
        for (int pos : poss) {
            getDayPage(pos).setToday(date);
        }
        dayViewHeaderViewAdapter.changeCurrentDay(date);
        weekCalendarViewAdapter.changeCurrentDay(date);
        monthCalendarViewAdapter.changeCurrentDay(date);

    }

    @Override
    public void updateCurrentTime(long currentTime) {
        if (!isViewPagerInflated()) {
            return;
        }
        // The observer is notified first so it knows the following scroll on the centre page is
        // programmatic.
        scrollChangeObserver.onScrollBegin();
        getDayPage(1).scrollToTime(currentTime);
    }

    @Override
    public void refreshCurrentPage() {
        if (!isViewPagerInflated()) {
            return;
        }
        scrollChangeObserver.onScrollBegin();
        getDayPage(1).scrollToCurrentTime();
    }

    @Override
    public void smoothScrollToPage(int pageIndex, boolean smooth) {
        // Only pages 0, 1 and 2 exist. For example, pageIndex 3 or -1 is logged and ignored, as is
        // any call made before inflation. After a valid scroll the centre page is scrolled back to
        // the current time.
        if (pageIndex < 0 || pageIndex > 2 || !isViewPagerInflated()) {
            Log.d(logTag, "[smoothScrollToPage]pageIndex is IllegalArguments!!!");
            return;
        }
        mViewPager.smoothScrollToPage(pageIndex, smooth);
        refreshCurrentPage();

    }

    @Override
    public void setDaysSmoothScrollFinishListener(OnSmoothScrollFinishListener listener) {
        mViewPager.setOnSmoothScrollFinishListener(listener);
    }

    @Override
    public void setViewDelegate(CalendarDaysContract.ICalendarDaysView.ViewDelegate viewDelegate) {
        this.viewDelegate = viewDelegate;
    }

    @Override
    public void clearEventChipsDrag() {
        // Cancels a drag in progress on the centre page only. This is a no-op before the pager
        // inflates.
        if (isViewPagerInflated()) {
            getDayPage(1).getEventChipsDragLayer().cancelDrag();
        }
    }

    @Override
    public void notifyAttendees(NotificationBoxType type,
                                final CalendarEventInstance instance,
                                final long instanceStartTime,
                                final long instanceEndTime) {
        // With no notification box the change is applied immediately. Otherwise a dialog offers
        // send, don't send or cancel. Each choice records a hit point and then calls the matching
        // delegate method with the same instance and time range.
        if (type != NotificationBoxType.NO_NOTIFICATION_BOX) {
            Context context = mMonthView.getContext();
            NotifyAttendeeDialog builder = new NotifyAttendeeDialog(context, type, new NotifyAttendeeDialog.Delegate() {
                @Override
                public void onSend() {
                    CalendarHitPoint.notifyAttendeesSend();
                    viewDelegate.applyWithNotify(instance, instanceStartTime, instanceEndTime);
                }

                @Override
                public void onNotSend() {
                    CalendarHitPoint.notifyAttendeesNotSend();
                    viewDelegate.applyWithoutNotify(instance, instanceStartTime, instanceEndTime);
                }

                @Override
                public void onCancel() {
                    CalendarHitPoint.notifyAttendeesCancel();
                    viewDelegate.cancelApply(instance, instanceStartTime, instanceEndTime);
                }
            });

            builder.build().show();

        } else {
            viewDelegate.applyDirectly(instance, instanceStartTime, instanceEndTime);
        }
    }

    @Override
    public void showTimezoneErrorDialog() {
        // Two-button dialog. The positive button starts the system app details settings for this
        // package through the view dependency, and both buttons dismiss the dialog.
        DialogUtils.generateWhiteNormalDialog(mMonthView.getContext(),
                ResUtil.getString(R.string.Calendar_Toast_FailToCreateEvent),
                ResUtil.getString(R.string.Calendar_Alert_FailToGetTimezone),
                ResUtil.getString(R.string.Calendar_Common_ManageApp),
                ResUtil.getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package",
                                CommonConstants.getAppContext().getPackageName(), null));
                        intent.setClassName("com.android.settings",
                                "com.android.settings.ManageApplications");
                        viewDependency.startIntent(intent);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void updateSelectDate(int type, CalendarDate selectedDate) {
        // The header page is treated as seven days from its start date. For example, a start at
        // julian day 100 covers 100 to 106. Selecting 107 or 99 updates the header and scrolls it
        // to the page holding the date; selecting 103 only refreshes the highlight.
        CalendarDate startDate = dayViewHeaderViewAdapter.getCenterPageStartDate();
        CalendarDate endDate = startDate.addDay(6);
        if (selectedDate.before(startDate) || endDate.before(selectedDate)) {
            dayViewHeaderViewAdapter.updateCurrentIndexHeaderView(type, selectedDate);
            mDayViewHeaderViewPager.scrollToPage(type, selectedDate);
        } else {
            dayViewHeaderViewAdapter.updateSelectStatus();
        }
    }

    @Override
    public void refreshListCalendarDate() {
        mListCalendarView.refreshCalendarDate();
    }

    @Override
    public void updateMonthViewHeight(int height) {
        mListCalendarView.updateMonthViewHeight(height);
    }

    @Override
    public void updateInstanceList(InstanceListDiffUnit unit) {
        // Hands the diff unit to the list calendar's recycler view, which applies the instance
        // changes.
        mListCalendarView.getmCalendarRecyclerView().dispatchDataUnit(unit);
    }

    @Override
    public void scrollListToPage(int pageIndex, boolean smooth) {
        mListCalendarView.smoothScrollToPage(pageIndex, smooth);
    }

    @Override
    public void scrollMonthToPage(int pageIndex, boolean smooth) {
        mMonthContainViewPager.smoothScrollToPage(pageIndex, smooth);
        // After scrolling, the month pager is told to draw its current-day circle.
        mMonthContainViewPager.updateCurrentHasCircle(true);
    }

    @Override
    public void setListSmoothScrollFinishListener(OnSmoothScrollFinishListener listener) {
        mListCalendarView.setSmoothScrollFinishListener(listener);
    }

    @Override
    public void setMonthSmoothScrollFinishListener(OnSmoothScrollFinishListener listener) {
        mMonthContainViewPager.setOnSmoothScrollFinishListener(listener);
    }

    @Override
    public void setDayEventColors(SparseArray<List<Integer>> eventColorArray,
                                  int startJulianDay,
                                  int endJulianDay) {
        // Day colours go to both the week and month list adapters; the week variant below updates
        // only the week adapter. The julian day bounds are passed through unchanged.
        weekCalendarViewAdapter.setDayEventColors(eventColorArray, startJulianDay, endJulianDay);
        monthCalendarViewAdapter.setDayEventColors(eventColorArray, startJulianDay, endJulianDay);
    }

    @Override
    public void setWeekEventColors(SparseArray<List<Integer>> eventColorArray,
                                   int startJulianDay,
                                   int endJulianDay) {
        weekCalendarViewAdapter.setDayEventColors(eventColorArray, startJulianDay, endJulianDay);
    }

    @Override
    public int getMonthHeight() {
        return mListCalendarView.getMonthHeight();
    }

    @Override
    public void scrollListToCurrentDay() {
        // Scrolls the recycler with animation to the delegate's selected date, not necessarily
        // today. Any exception is swallowed, so a failed lookup leaves the list where it is.
        try {
            mListCalendarView.getmCalendarRecyclerView().scrollToDate(viewDelegate.getSelectedDate().getJulianDay(), true);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean isCurrentDayOutsideMonth() {
        // Only month mode can report true. The centre month spans its start date plus
        // days-in-month minus one. For example, a February with 29 days runs from start to start +
        // 28, and the result is true when the selected julian day falls outside that span. Week
        // mode always gives false.
        if (mListCalendarView.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            //当前月的最小和最大的julianday
            CalendarDate centerMonthStartDay = mListCalendarView.getCenterMonthStartDate();
            CalendarDate centerMonthEndDay = centerMonthStartDay.addDay(DateTimeUtils.getDaysOfMonth(centerMonthStartDay.getYear(), centerMonthStartDay.getMonth()) - 1);
            if (centerMonthStartDay.getJulianDay() > viewDelegate.getSelectedDate().getJulianDay()
                    || centerMonthEndDay.getJulianDay() < viewDelegate.getSelectedDate().getJulianDay()) {
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean isCurrentDayInCenterMonth() {
        CalendarDate currentDate = viewDelegate.getSelectedDate();
        MonthPageView centerView = mMonthContainViewPager.getCenterView();
        CalendarDate startDate = centerView.getStartDate();
        CalendarDate endDate = centerView.getEndDate();
        // Inclusive check on julian days against the centre month page's start and end dates,
        // which may include days shown from neighbouring months.
        return currentDate.getJulianDay() >= startDate.getJulianDay() && currentDate.getJulianDay() <= endDate.getJulianDay();
    }

    @Override
    public int getCurrentDayMonthIndex() {
        CalendarDate currentDate = viewDelegate.getSelectedDate();
        MonthPageView leftView = mMonthContainViewPager.getLeftView();
        MonthPageView rightView = mMonthContainViewPager.getRightView();
        // Returns 0 when the left page's first date has the same getMonth() value as the selected
        // date, 2 when the right page's does, and -1 otherwise. Year is not compared.
        if (leftView.getFirstDateOfMonth().getMonth() == currentDate.getMonth()) {
            return 0;
        } else if (rightView.getFirstDateOfMonth().getMonth() == currentDate.getMonth()) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public CalendarDate getCenterMonthFirstDate() {
        return mMonthContainViewPager.getCenterView().getFirstDateOfMonth();
    }

    @Override
    public void updateCenterMonthDate() {
        mMonthContainViewPager.getCenterView().setSelectedDate(viewDelegate.getSelectedDate());
    }

    @Override
    public boolean isCenterMonthExpanded() {
        return mMonthContainViewPager.getCenterView().isExpanded();
    }

    @Override
    public void expandCenterMonth() {
        mMonthContainViewPager.getCenterView().setExpanded(true);
    }

    @Override
    public void hideMonthViewPager(int state) {
        mMonthContainViewPager.hideViewPagerInMonthPage(state);
    }

    @Override
    public void refreshMonthPage(int index) {
        mMonthContainViewPager.refreshPage(index);
    }

    @Override
    public void refreshLeftAndRightMonthViews() {
        mMonthContainViewPager.refreshLeftAndRightViews();
    }

    @Override
    public void refreshWeekIndicator() {
        updateWeekIndicator();
    }

    @Override
    public boolean isCurrentWeekInRange() {
        // In week mode this returns true when the selected julian day lies before the centre
        // week's start or after its end. For example, a week of 300 to 306 gives true for 307 and
        // false for 303. Month mode always gives false.
        if (mListCalendarView.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
            //当前周的最小和最大的julianday
            CalendarDate centerWeekStartDay = mListCalendarView.getCenterWeekStartDate();
            CalendarDate centerWeekEndDay = mListCalendarView.getCenterWeekEndDate();
            if (centerWeekStartDay.getJulianDay() > viewDelegate.getSelectedDate().getJulianDay()
                    || centerWeekEndDay.getJulianDay() < viewDelegate.getSelectedDate().getJulianDay()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void updateRedDots() {
        // Attaches red dot badges to the settings and view-list icons under their item names.
        // Clicks later report back through onRedDotClicked.
        CalendarRedDotManager.getInstance().bindRedDot(mOpenCalendarSetting,
                RedDotUiItem.ItemName.UI_ITEM_SETTING);
        CalendarRedDotManager.getInstance().bindRedDot(mOpenCalendarList,
                RedDotUiItem.ItemName.UI_ITEM_CAL_VIEW);
    }

    private void setupViews() {
        // View binding runs first so the annotated view fields are populated before
        // mViewPager.getContext() and the later setup steps read them.
        if(viewDependency != null){
            viewDependency.bindView(this);
        }
        Context context = mViewPager.getContext();
        daysViewAdapter = new CalendarDaysViewAdapter(
                context,
                viewDelegate.getSelectedDate(),
                mViewPager,
                dragger,
                viewDependency,
                viewMode);

        // The inflate listener and change listener are added before setAdapter, so the first
        // inflation and page change are not missed.
        daysViewAdapter.addViewPagerInflateListener(viewPagerInflatedListener);
        mViewPager.addListener(viewPagerChangeListener);
        mViewPager.setAdapter(daysViewAdapter);
        monthNames = ResUtil.getStringArray(R.array.month);
        setMonthTitle(viewDelegate.getSelectedDate());
        ImageViewUtil.setPressedAlpha(mOpenCalendarList, 0.7f);
        ImageViewUtil.setPressedAlpha(mOpenCalendarSetting, 0.7f);
        // Keeps the centre page's top overscroll equal to how far the expanded days bar exceeds
        // its base height. For example, an expand height of BASE_HEIGHT + 30 gives a distance of
        // 30.
        daysBarSizeChangedProxy.addOnDaysBarSizeChanged(new DaysBarSizeChangedProxy.OnDaysBarSizeChanged() {
            @Override
            public void onSizeChanged(int allDayHeight, int dayItemExpandHeight) {
                getDayPage(1).getScrollView().setTopOverScrollDistance(dayItemExpandHeight - IDaysBarContract.BASE_HEIGHT);
            }
        });

        // Header, list and month pagers are all built at start regardless of mode, so switching
        // modes later only changes visibility.
        initDayHeader(context);
        initPagers(context);
        initMonthPager(context);

        //设置初始显示的view
        if (viewMode == 31) {
            mCalendarThreeOneDayLayout.setVisibility(View.INVISIBLE);
            mMonthCalendarLayout.setVisibility(View.INVISIBLE);
            mListCalendarLayout.setVisibility(View.VISIBLE);
            tabScrollProgress.setUpDownArrow(true);
        } else if (viewMode == 4) {
            mCalendarThreeOneDayLayout.setVisibility(View.INVISIBLE);
            mMonthCalendarLayout.setVisibility(View.VISIBLE);
            mListCalendarLayout.setVisibility(View.INVISIBLE);
            tabScrollProgress.setUpDownArrow(false);
        } else {
            mCalendarThreeOneDayLayout.setVisibility(View.VISIBLE);
            mMonthCalendarLayout.setVisibility(View.INVISIBLE);
            mListCalendarLayout.setVisibility(View.INVISIBLE);
            mViewPager.setTabMoveDistance(viewMode);
            tabScrollProgress.setUpDownArrow(false);
        }

        updateSettingVisibility();
    }

    void updateSettingVisibility() {
        /**
         * 日历设置入口按需显示
         */

        int settingVisibility = CalendarFeatureGating.isSettingEntryDisabled() ? View.GONE : View.VISIBLE;
        mOpenCalendarSetting.setVisibility(settingVisibility);
    }

    private void initPagers(Context context) {
        // Indicator first, then the list view and its adapters, then a scroll to the selected
        // date. The scroll needs the recycler that initListView configures.
        updateWeekIndicator();
        initListView(context);
        scrollListToCurrentDay();
    }

    private void initMonthPager(final Context context) {
        // The adapter pulls today and the selected date from the delegate on demand rather than
        // holding copies, so it always reflects the latest selection.
        monthViewPagerAdapter = new MonthViewPagerAdapter(context, new IMonthViewModelFetcher() {
            @Override
            public CalendarDate getToday() {
                return viewDelegate.getToday();
            }

            @Override
            public CalendarDate getSelectedDate() {
                return viewDelegate.getSelectedDate();
            }
        }, viewDependency);


        monthViewPagerAdapter.setMonthSelectDateChangeListener(new IMonthSelectDateChangeListener() {
            @Override
            public void onSelectDateChanged(CalendarDate selectDate) {
                viewDelegate.setSelectedDate(selectDate);
            }
        });
        mMonthContainViewPager.setViewPagerListener(new IOnMonthViewPageListener() {
            // A month page change updates the title, moves the selection to the page's date, and
            // sets the progress to that date's day difference from today.
            @Override
            public void onPageDateChanged(CalendarDate calendarDate) {
                setMonthTitle(calendarDate);
                viewDelegate.setSelectedDate(calendarDate);
                //月份变化后更新页面进度
                tabScrollProgress.setProgress(calendarDate.dayDiff(viewDelegate.getToday()));
            }

            @Override
            public void onPreviousPage() {
                viewDelegate.onMonthPageShift(-1);
            }

            @Override
            public void onNextPage() {
                viewDelegate.onMonthPageShift(+1);

            }
        });

        // All three callbacks are empty, so this listener has no effect on paging.
        mMonthContainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mMonthContainViewPager.setAdapter(monthViewPagerAdapter);
    }

    private void registerDrawer(){
        // Without a menu controller the drawer is not wired and the failure is logged.
        // unregisterDrawer nulls the controller, so a later call also lands here.
        if(menuController == null){
            Log.e(logTag, "initDrawerView failed!");
            return;
        }
        menuController.registerDrawerListener("CalendarTabPageSpec", new IMenuController.IDrawerListener() {
            @Override
            public void onDrawerWillOpen() {
                // The subscription view is built and added to the drawer only once, on the first
                // will-open event.
                if (calendarSubscription == null) {
                    calendarSubscription = new CalendarSubscription(menuController.getContainerContext());
                    calendarSubscription.init();
                    calendarSubscription.setDrawerListener(new CalendarSubscription.DrawerListener() {
                        @Override
                        public void onRequestClose() {
                            // Closing is delayed by 400 ms after the subscription asks to close,
                            // rather than happening at once.
                            calendarSubscription.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuController.closeDrawerMenu(true);
                                }
                            }, 400);
                        }
                    });
                    menuController.addDrawerMenu("CalendarTabPageSpec", calendarSubscription);
                }
            }

            @Override
            public void onDrawerClosed() {
                super.onDrawerClosed();
                if (calendarSubscription != null) {
                    calendarSubscription.onDrawerClose();
                }
            }
        });
    }

    private void unregisterDrawer(){
        // Removes the menu and listener under the same key used to register them, then drops the
        // controller, so drawer clicks after stop do nothing.
        if(menuController != null){
            menuController.removeDrawerMenu("CalendarTabPageSpec");
            menuController.unRegisterDrawerListener("CalendarTabPageSpec");
            this.menuController = null;
        }
    }

    private void initDayHeader(Context context) {
        // Like the month adapters, the header adapter reads the selected date and today from the
        // delegate each time.
        dayViewHeaderViewAdapter = new DayViewHeaderViewAdapter(
                context,
                new IDayViewHeaderModelFetcher() {
                    @Override
                    public CalendarDate getSelectedDate() {
                        return viewDelegate.getSelectedDate();
                    }

                    @Override
                    public CalendarDate getToday() {
                        return viewDelegate.getToday();
                    }
                });
        mDayViewHeaderViewPager.setOnDayViewPageListener(new IOnDayViewPageListener() {
            @Override
            public void onDayPageChanged(CalendarDate oldDate, CalendarDate date) {
                setMonthTitle(date);
                viewDelegate.setSelectedDate(date); //更新选中日期
                tabScrollProgress.scrollTabProgress(date.dayDiff(viewDelegate.getToday()));
                // If date.dayDiff(oldDate) is positive, the day pager jumps without animation to
                // page 2; zero or negative jumps to page 0. The delegate is told last, after the
                // title, selection and progress are updated.
                int currentIndex = date.dayDiff(oldDate) > 0 ? 2 : 0;
                mViewPager.smoothScrollToPage(currentIndex, false);
                viewDelegate.onDayHeaderPageChanged(oldDate, date);
            }
        });
        // Visibility is applied after the adapter is set, using the mode this view started in.
        mDayViewHeaderViewPager.setAdapter(dayViewHeaderViewAdapter);
        setDayHeaderVisibility(viewMode);
    }

    private void initListView(Context context) {
        mListCalendarView.setMonthViewPageListener(new IOnListViewPageListener() {
            @Override
            public void onPageDateChanged(CalendarDate pageDate) {
                // A month-grid page change re-syncs the date and redraws the week grid so the two
                // stay aligned.
                refreshWeekViewsForDate(pageDate);
            }

            @Override
            public void onPreviousPage() {
                //左滑之前，先更新布局
                mListCalendarView.updateLayoutAfterLeftScroll();
                viewDelegate.onListMonthPageShift(-1);
            }

            @Override
            public void onNextPage() {
                //右滑之前，先更新布局
                mListCalendarView.updateLayoutAfterRightScroll();
                viewDelegate.onListMonthPageShift(+1);
            }
        });
        mListCalendarView.setWeekViewPageListener(new IOnListViewPageListener() {
            @Override
            public void onPageDateChanged(CalendarDate pageDate) {
                // A week-grid page change re-syncs the date and redraws the month grid.
                refreshMonthViewsForDate(pageDate);
            }

            @Override
            public void onPreviousPage() {
                viewDelegate.onListWeekPageShift(-1);
            }

            @Override
            public void onNextPage() {
                viewDelegate.onListWeekPageShift(+1);
            }
        });

        mListCalendarView.setRecyclerViewListener(new IOnRecyclerViewListener() {
            @Override
            public void onDateSelected(CalendarDate selectDate) {
                setMonthTitle(selectDate);
                // Reselecting the already selected day only updates the title. A new day updates
                // the selection and indicator, then refreshes the list view.
                if (!viewDelegate.getSelectedDate().sameDay(selectDate)) {
                    viewDelegate.setSelectedDate(selectDate);
                    updateWeekIndicator();
                    // The centre range is copied before refreshCalendarDate, so the checks below
                    // use the range that was on screen when the tap happened.
                    CalendarDate centerStartDate = new CalendarDate(mListCalendarView.getCenterCalendarStartDate());
                    CalendarDate centerEndDate = new CalendarDate(mListCalendarView.getCenterCalendarEndDate());
                    //更新centerview日历时，需要记录高度
                    int monthHeight = getMonthHeight();
                    mListCalendarView.refreshCalendarDate();
                    mListCalendarView.updateMonthViewHeight(monthHeight);
                    // When the tap lands before the centre range, the delegate gets shifts 0, -1,
                    // +1 in that order; after the range it gets 0, +1, -1. For example, a centre
                    // month of julian 200 to 230 and a tap on 198 gives 0, -1, +1. The week branch
                    // mirrors this with week shifts.
                    if (mListCalendarView.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                        if (centerStartDate.getJulianDay() > selectDate.getJulianDay()) {
                            //选中了日历中第一天前面的日子
                            viewDelegate.onListMonthPageShift(0);
                            viewDelegate.onListMonthPageShift(-1);
                            viewDelegate.onListMonthPageShift(1);
                        } else if (centerEndDate.getJulianDay() < selectDate.getJulianDay()) {
                            //选中了日历中最后一天后面的日子
                            viewDelegate.onListMonthPageShift(0);
                            viewDelegate.onListMonthPageShift(1);
                            viewDelegate.onListMonthPageShift(-1);
                        }

                    } else {
                        if (centerStartDate.getJulianDay() > selectDate.getJulianDay()) {
                            //选中了日历中第一天前面的日子
                            viewDelegate.onListWeekPageShift(0);
                            viewDelegate.onListWeekPageShift(-1);
                            viewDelegate.onListWeekPageShift(1);
                        } else if (centerEndDate.getJulianDay() < selectDate.getJulianDay()) {
                            //选中了日历中最后一天后面的日子
                            viewDelegate.onListWeekPageShift(0);
                            viewDelegate.onListWeekPageShift(1);
                            viewDelegate.onListWeekPageShift(-1);
                        }
                    }
                }
            }

            @Override
            public void onLoadRange(int startTime, int endTime, boolean firstLoad) {
                // Load requests from the list are passed to the delegate unchanged, including the
                // first-load flag.
                viewDelegate.loadInstances(startTime, endTime, firstLoad);
            }

            @Override
            public void onStartAppendAnimation() {
                mCalendarAppendView.startAppendAnimation();
            }
        });
        monthCalendarViewAdapter = new MonthCalendarViewAdapter(context, new IMonthViewModelFetcher() {
            @Override
            public CalendarDate getToday() {
                return viewDelegate.getToday();
            }

            @Override
            public CalendarDate getSelectedDate() {
                return viewDelegate.getSelectedDate();
            }
        });

        monthCalendarViewAdapter.setMonthViewStateChangeListener(new IMonthViewStateChangeListener() {
            @Override
            public void onPageDateChanged(CalendarDate pageDate) {
                refreshWeekViewsForDate(pageDate);
            }

            @Override
            public void onPagePositionChanged(int position) {
                // The month adapter reports a new position and the list view scrolls its month
                // view to match. The week adapter below only requests a relayout.
                mListCalendarView.scrollMonthViewToPage(position);
            }
        });
        mListCalendarView.setMonthAdapter(monthCalendarViewAdapter);

        weekCalendarViewAdapter = new WeekCalendarViewAdapter(context, new IMonthViewModelFetcher() {
            @Override
            public CalendarDate getToday() {
                return viewDelegate.getToday();
            }

            @Override
            public CalendarDate getSelectedDate() {
                return viewDelegate.getSelectedDate();
            }
        });
        weekCalendarViewAdapter.setWeekViewStateChangeListener(new IMonthViewStateChangeListener() {
            @Override
            public void onPageDateChanged(CalendarDate pageDate) {
                refreshMonthViewsForDate(pageDate);
            }

            @Override
            public void onPagePositionChanged(int position) {
                mListCalendarView.requestLayout();
            }
        });
        mListCalendarView.setWeekAdapter(weekCalendarViewAdapter);

        mListCalendarView.setCalendarTypeChangedListener(new ListCalendarView.ICalendarTypeChangeListener() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                // The indicator is refreshed before the delegate hears of the type change, because
                // its same-month rule differs between month and week modes.
                updateWeekIndicator();
                if (type == CalendarAttr.CalendarType.MONTH) {
                    viewDelegate.onMonthCalendarSelected();
                } else if (type == CalendarAttr.CalendarType.WEEK) {
                    viewDelegate.onWeekCalendarSelected();
                }
            }
        });
    }

    private void refreshMonthViewsForDate(CalendarDate pageDate) {
        syncDate(pageDate);
        // Null check needed because the week grid's listener can fire before this adapter exists,
        // or when initListView has not run.
        if (monthCalendarViewAdapter != null) {
            monthCalendarViewAdapter.updateAllViews();
        }
    }

    private void refreshWeekViewsForDate(CalendarDate pageDate) {
        syncDate(pageDate);
        if (weekCalendarViewAdapter != null) {
            weekCalendarViewAdapter.updateAllViews();
        }
    }

    private void updateWeekIndicator() {
        // The highlighted index is today's weekday minus one. For example, weekday 3 gives index
        // 2. In month mode the highlight flag means the selected date shares today's year and
        // month; in week mode it means it is the same day.
        CalendarDate startCalendar = viewDelegate.getToday();
        int firstDayOfWeek = startCalendar.getWeekDay();

        int firstDayIndex = firstDayOfWeek - 1;
        CalendarDate currentDate = viewDelegate.getSelectedDate();
        boolean sameMonth;
        if (mListCalendarView.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            sameMonth = currentDate.getYear() == startCalendar.getYear()
                    && currentDate.getMonth() == startCalendar.getMonth();
        } else {
            sameMonth = currentDate.sameDay(startCalendar);
        }
        mWeekIndicatorContainer.highlightDay(firstDayIndex, sameMonth);
    }

    private void syncDate(CalendarDate pageDate) {
        // Keeps title, selection, indicator and recycler position in step for one page date. The
        // recycler jump is not animated.
        setMonthTitle(pageDate);
        viewDelegate.setSelectedDate(pageDate);
        updateWeekIndicator();
        mListCalendarView.getmCalendarRecyclerView().scrollToDate(pageDate.getJulianDay(), false);
    }

    @OnClick({R2.id.open_calendar_drawer})
    void switchCalendarView() {
        // Returns without acting when NonFastClickHelper.a() is true. Otherwise it cancels any
        // chip drag before the switcher opens.
        if (NonFastClickHelper.a()) {
            return;
        }
        clearEventChipsDrag();
        showViewModeSwitcher();
        CalendarRedDotManager.getInstance().onRedDotClicked(mOpenCalendarList, 3);
    }

    private void showViewModeSwitcher(){
        // A new switcher is built on every click, and its dismiss is handled by dismissListener.
        // The drawer route is opened only when a view dependency exists.
        ViewModeSwitcherBase viewModeSwitcherBase = new AllViewModeSwitcher(mMonthView.getContext());
        viewModeSwitcherBase.setDismissListener(dismissListener);
        viewModeSwitcherBase.show(mMonthView);
        Log.i(logTag, LogMessageUtil.format("switch"));
        if (viewDependency != null) {
            EasyRouter.build("/calendar/drawer").open(mMonthView.getContext());
        }
    }

    @OnClick({R2.id.open_calendar_setting})
    void calendarSetting() {
        // Same early return as the other click handlers. Otherwise it opens the settings route and
        // clears the settings red dot.
        if (NonFastClickHelper.a()) {
            return;
        }
        EasyRouter.build("/calendar/setting").open(mOpenCalendarSetting.getContext());
        CalendarRedDotManager.getInstance().onRedDotClicked(mOpenCalendarSetting, 1);
    }


    @Override
    public void setViewMode(int viewmode) {
        viewMode = viewmode;
        // Only modes 1 and 3 touch the day pages, and the mode code itself is passed as
        // setNumDays. For example, mode 3 calls setNumDays(3) on every page that is not null.
        if (this.viewMode == 1
                || this.viewMode == 3) {
            int dayCount = daysViewAdapter.getCount();
            for (int i=0; i<dayCount;i++){
                CalendarDaysPage calendarDaysPage = getDayPage(i);
                if(calendarDaysPage != null){
                    calendarDaysPage.setNumDays(viewmode);
                }
            }
        }
    }

    @OnClick({R2.id.calendar_append_view})
    void openAppendEvent() {
        // Opens the new-event flow for the currently selected date, and only when a view
        // dependency exists.
        if (NonFastClickHelper.a()) {
            return;
        }
        Log.i(logTag, LogMessageUtil.format("eventAdd"));
        if (viewDependency != null) {
            viewDependency.openAppendEvent(viewDelegate.getSelectedDate());
        }
    }

    @OnClick({R2.id.tv_month})
    void onClickCalendarMonth() {
        onOpenDrawer();
    }

    @OnClick({R2.id.open_calendar_drawer_ll})
    void onOpenDrawer() {
        Log.i(logTag, LogMessageUtil.format("clickOpenCalendarDrawer"));
        // A drag is cleared only when a delegate is set. The drawer opens only when the controller
        // is still registered, and the launch timer starts either way.
        if (viewDelegate != null) {
            clearEventChipsDrag();
        }
        if (menuController != null) {
            menuController.openDrawerMenu();
        }
        CalendarPerfoMonitor.begin(CalendarPerfoMonitor.EventType.PERF_CAL_LANUCH);
    }

    private ViewModeSwitcherBase.OnDismissListener dismissListener = new ViewModeSwitcherBase.OnDismissListener() {
        @Override
        public void onDismiss(int position) {
            // The switcher position is converted to a mode code. The chosen layout becomes visible
            // while the others become GONE (unlike the INVISIBLE used in setupViews), and the
            // delegate is told of the new mode.
            int listMode = ViewModeSwitcherBase.convertModeToCode(position);
            if (listMode == 31) {
                mCalendarThreeOneDayLayout.setVisibility(View.GONE);
                mMonthCalendarLayout.setVisibility(View.GONE);
                mListCalendarLayout.setVisibility(View.VISIBLE);
                // The month height is read before refreshCalendarDate and written back after, so
                // refreshing does not change the list's month height.
                int mMonthViewHeight = getMonthHeight();
                mListCalendarView.refreshCalendarDate();
                mListCalendarView.updateMonthViewHeight(mMonthViewHeight);
                viewDelegate.onViewModeChanged(listMode);
                tabScrollProgress.setUpDownArrow(true);
                tabScrollProgress.setProgress(viewDelegate.getSelectedDate().dayDiff(viewDelegate.getToday()));
                scrollListToCurrentDay();
            } else if (listMode == 4) {
                mListCalendarLayout.setVisibility(View.GONE);
                mCalendarThreeOneDayLayout.setVisibility(View.GONE);
                mMonthCalendarLayout.setVisibility(View.VISIBLE);
                setMonthTitle(viewDelegate.getSelectedDate());
                tabScrollProgress.setUpDownArrow(false);
                // In month mode both dates pass through modifyDay(1) before dayDiff, so the
                // progress is measured between the adjusted dates rather than the raw selected
                // date and today.
                tabScrollProgress.setProgress(viewDelegate.getSelectedDate().modifyDay(1).dayDiff(viewDelegate.getToday().modifyDay(1)));
                mMonthContainViewPager.refreshAllViews();
                viewDelegate.onViewModeChanged(listMode);
            } else {
                mListCalendarLayout.setVisibility(View.GONE);
                mMonthCalendarLayout.setVisibility(View.GONE);
                mCalendarThreeOneDayLayout.setVisibility(View.VISIBLE);
                setDayHeaderVisibility(listMode);
                tabScrollProgress.setUpDownArrow(false);
                tabScrollProgress.setProgress(viewDelegate.getSelectedDate().dayDiff(viewDelegate.getToday()));
                // The day layout branch covers every code other than 31 and 4. It sets the header
                // visibility and pager tab distance from that code, then refreshes all header
                // pages.
                mViewPager.setTabMoveDistance(listMode);
                viewDelegate.onViewModeChanged(listMode);
                dayViewHeaderViewAdapter.refreshAllPages();
            }
        }
    };

    /**
     * Both View and ViewGroup overloads cast to CalendarDaysPage and copy drag state from the old
     * page's chip drag layer to the new one, both during the change and at its end.
     */
    private OnViewPagerChange viewPagerChangeListener = new SimpleOnViewPagerChange() {
        @Override
        public void onPageChanged(View oldView, View newView) {
            syncDragLayerAtChange((CalendarDaysPage) oldView, (CalendarDaysPage) newView);
        }

        @Override
        public void onPageChanged(ViewGroup oldGroup, ViewGroup newGroup) {
            syncDragLayerAtChange((CalendarDaysPage) oldGroup, (CalendarDaysPage) newGroup);
        }

        @Override
        public void onPageChangeEnd(View oldView, View newView) {
            syncDragLayerAtEnd((CalendarDaysPage) oldView, (CalendarDaysPage) newView);
        }

        @Override
        public void onPageChangeEnd(ViewGroup oldGroup, ViewGroup newGroup) {
            syncDragLayerAtEnd((CalendarDaysPage) oldGroup, (CalendarDaysPage) newGroup);
        }

        @Override
        public void onPageChangeStart() {
            viewDelegate.onPageChangeStart();
        }

        @Override
        public void onPageSelected(int pos) {
            // Resets drag on the newly current page, and captures the selected date before the
            // delegate moves it, so the old and new dates can be compared afterwards.
            CalendarDaysPage view = daysViewAdapter.getCurrentPage();
            view.getEventChipsDragLayer().resetDrag();

            CalendarDate selectDate = viewDelegate.getSelectedDate();
            // Position 0 reports a previous page and position 1 reports a next page, each logged
            // per mode 1 or 3. Position 2 triggers no delegate call here.
            switch (pos) {
                case 0: {
                    if (viewMode == 1) {
                        Log.i(logTag, LogMessageUtil.format("oneToRight"));
                    } else if (viewMode == 3) {
                        Log.i(logTag, LogMessageUtil.format("threeToRight"));
                    }
                    viewDelegate.onPreviousPageSelected();
                }
                break;
                case 1: {
                    if (viewMode == 1) {
                        Log.i(logTag, LogMessageUtil.format("oneToLeft"));
                    } else if (viewMode == 3) {
                        Log.i(logTag, LogMessageUtil.format("threeToLeft"));
                    }
                    viewDelegate.onNextPageSelected();
                }
                break;
                default:
                    break;
            }

            // When the delegate asks for relocation, the header's own page listener is called with
            // the old and new dates. That updates the title and selection, and scrolls the day
            // pager again.
            if (viewDelegate.needsRelocate()) {//需要重新定位滑动
                mDayViewHeaderViewPager.getProvider(IOnDayViewPageListener.class).onDayPageChanged(selectDate, viewDelegate.getSelectedDate());
            }
            tabScrollProgress.setProgress(viewDelegate.getSelectedDate().dayDiff(viewDelegate.getToday()));
        }

        public void syncDragLayerAtEnd(CalendarDaysPage oldView, CalendarDaysPage newView) {
            oldView.getEventChipsDragLayer().syncTo(newView.getEventChipsDragLayer());
        }

        public void syncDragLayerAtChange(CalendarDaysPage oldView, CalendarDaysPage newView) {
            oldView.getEventChipsDragLayer().syncTo(newView.getEventChipsDragLayer());
        }
    };

    private OnViewPagerInflated viewPagerInflatedListener = new OnViewPagerInflated() {
        @Override
        public void onInflated() {
            // The flag is set before the delegate callback, so guarded methods it calls will act
            // on the pages.
            viewPagerInflated = true;
            viewDelegate.onViewPagerInflated();


            int viewCount = daysViewAdapter.getCount();

            // Every page's scroll view joins the observer, and every page's chip container reports
            // size changes through a proxy of the days-bar size interface. Time lines are redrawn
            // only when the delegate needs relocation.
            for (int i = 0; i < viewCount; i++) {
                CalendarDaysPage page = (CalendarDaysPage) daysViewAdapter.getPageView(i);
                scrollChangeObserver.addObserver(page.getScrollView());
                page.getEventChipsContainer().addSizeChangedListener(daysBarSizeChangedProxy.createProxy(IDaysBarContract.OnSizeChanged.class));
                //页面inflate完毕，刷新当前页的时间line
                if (viewDelegate.needsRelocate()) {
                    page.getTimeLine().invalidate();
                }
            }

        }
    };
}
