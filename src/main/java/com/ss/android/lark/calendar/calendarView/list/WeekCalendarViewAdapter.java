/*
 * Supplies pages of single weeks around the selected date to an infinite pager, mapping each page
 * index to a week offset from the selected week. Each new WeekView gets its seed date, a week
 * range from CalendarDateUtils, the selected date and today, and all pages share one
 * ListWeekDayView renderer. Callbacks behave as in the month adapter, but setDayEventColors
 * accepts any range that contains a page's week. Bulk updates run only once isAllPagesInflated is
 * true.
 */
package com.ss.android.lark.calendar.calendarView.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.view.IDayRender;
import com.ss.android.lark.calendar.calendarView.list.view.ListWeekDayView;
import com.ss.android.lark.calendar.calendarView.list.view.OnMonthDayViewSelectListener;
import com.ss.android.lark.calendar.calendarView.list.view.WeekView;
import com.ss.android.lark.calendar.calendarView.widget.InfinitePagerAdapter;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

import java.util.List;

public class WeekCalendarViewAdapter extends InfinitePagerAdapter {
    private Context mContext;
    private IMonthViewStateChangeListener mWeekViewStateChangeListener;
    private IMonthViewModelFetcher mMonthViewModelFetcher;
    private IDayRender mDayRender;

    /**
     * initAdapterViews comes after the renderer and fetcher that onInstantiateItem reads are
     * assigned.
     */
    public WeekCalendarViewAdapter(Context context, IMonthViewModelFetcher viewModelFetcher) {
        super(context);
        this.mContext = context;
        this.mDayRender = new ListWeekDayView(context);
        this.mDayRender.setTypeFace(Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf"));
        this.mMonthViewModelFetcher = viewModelFetcher;
        initAdapterViews();
    }

    /**
     * Needs to be set before a page reports a date or row pick, since those callbacks use it
     * without a null check.
     */
    public void setWeekViewStateChangeListener(IMonthViewStateChangeListener weekViewStateChangeListener) {
        this.mWeekViewStateChangeListener = weekViewStateChangeListener;
    }

    @Override
    public View onInstantiateItem(int position) {
        WeekView weekView = new WeekView(mContext, mDayRender);
        refreshWeekView(weekView, position);
        return weekView;
    }

    private void refreshWeekView(WeekView weekView, int realPosition) {
        // Page 0 is one week before the selection and page n (n > 0) is n - 1 weeks after it;
        // unlike the month adapter, the seed is not moved to a fixed day, and getWeekStart and
        // getWeekEndDate derive the range from it.
        CalendarDate seedDate = getSelectedDate().modifyWeek(realPosition > 0 ? realPosition - 1 : -1);
        weekView.setSeedDate(seedDate);
        weekView.setStartDate(CalendarDateUtils.getWeekStart(seedDate));
        weekView.setEndDate(CalendarDateUtils.getWeekEndDate(seedDate));
        weekView.setSelectDate(getSelectedDate());
        weekView.setCurrentDate(mMonthViewModelFetcher.getToday());
        weekView.setOnMonthDayViewSelectListener(new OnMonthDayViewSelectListener() {
            @Override
            public void onDateSelected(CalendarDate selectedDate) {
                mWeekViewStateChangeListener.onPageDateChanged(selectedDate);
            }

            @Override
            public void onNextPage() {
                updateSelectState();
            }

            @Override
            public void onPreviousPage() {
                cancelSelectState();
            }

            @Override
            public void onRowSelected(int position) {
                mWeekViewStateChangeListener.onPagePositionChanged(position);
            }
        });
        weekView.refresh();
    }

    public CalendarDate getSelectedDate() {
        return mMonthViewModelFetcher.getSelectedDate();
    }

    /**
     * The selected date moved one week back and to the start of its day.
     */
    public CalendarDate getPreviousSelectDate() {
        return getSelectedDate().modifyWeek(-1).moveToDayStart();
    }

    public CalendarDate getFollowingSelectDate() {
        return getSelectedDate().modifyWeek(1).moveToDayStart();
    }

    @Override
    public void afterInstantiateItem(int realPosition) {

    }

    /**
     * Checks each page for null, so it works before all pages exist.
     */
    private void cancelSelectState() {
        for (int i = 0; i < getCount(); i++) {
            WeekView weekView = (WeekView) getPageView(i);
            if (weekView != null) {
                weekView.clearSelection();
            }
        }
    }

    /**
     * Returns early unless every page exists, since the loop uses each page without a null check.
     */
    public void updateSelectState() {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            WeekView weekView = (WeekView) getPageView(i);
            weekView.setSelectDate(getSelectedDate());
            weekView.refresh();
        }
    }

    public void updateAllViews() {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            WeekView weekView = (WeekView) getPageView(i);
            // Uses the same index-to-week mapping as refreshWeekView.
            CalendarDate seedDate = getSelectedDate().modifyWeek(i > 0 ? i - 1 : -1);
            weekView.setSeedDate(seedDate);
            weekView.setStartDate(CalendarDateUtils.getWeekStart(seedDate));
            weekView.setEndDate(CalendarDateUtils.getWeekEndDate(seedDate));
            weekView.setSelectDate(getSelectedDate());
            weekView.refresh();
        }
    }

    public void setDayEventColors(SparseArray<List<Integer>> dayColors, int startJulianDay, int endJulianDay) {
        if (!isAllPagesInflated()) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            WeekView weekView = (WeekView) getPageView(i);

            // A page qualifies when its whole week lies inside the given range: colors for Julian
            // days 100 to 130 reach a page spanning 105 to 111, but not one spanning 98 to 104.
            if (weekView.getStartDate().getJulianDay() >= startJulianDay
                    && weekView.getEndDate().getJulianDay() <= endJulianDay) {
                weekView.setDayEventColors(dayColors);
                weekView.refresh();
            }
        }
    }

    /**
     * Moves the today marker on every page and redraws it.
     */
    public void changeCurrentDay(CalendarDate currentDay) {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            WeekView weekView = (WeekView) getPageView(i);
            weekView.setCurrentDate(currentDay);
            weekView.refresh();
        }
    }
}
