/*
 * Supplies pages of month grids around the selected date to an infinite pager, mapping each page
 * index to a month offset from the selected month. refreshMonthView gives a new MonthView its
 * first-of-month seed, the grid range from CalendarDateUtils, the selected date and today. All
 * pages share one ListMonthDayView renderer. Page callbacks pass date and row picks to
 * IMonthViewStateChangeListener, re-apply the selection on onNextPage and clear it on
 * onPreviousPage. The bulk update methods act only once isAllPagesInflated is true, because they
 * use each page without a null check.
 */
package com.ss.android.lark.calendar.calendarView.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.view.IDayRender;
import com.ss.android.lark.calendar.calendarView.list.view.ListMonthDayView;
import com.ss.android.lark.calendar.calendarView.list.view.MonthView;
import com.ss.android.lark.calendar.calendarView.list.view.OnMonthDayViewSelectListener;
import com.ss.android.lark.calendar.calendarView.widget.InfinitePagerAdapter;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

import java.util.List;

public class MonthCalendarViewAdapter extends InfinitePagerAdapter {
    private Context mContext;

    private IMonthViewStateChangeListener mMonthViewStateChangeListener;

    private IMonthViewModelFetcher mMonthViewModelFetcher;

    private IDayRender mDayRender;

    /**
     * initAdapterViews is called last, after the renderer and fetcher that onInstantiateItem reads
     * have been assigned.
     */
    public MonthCalendarViewAdapter(Context context, IMonthViewModelFetcher viewModelFetcher) {
        super(context);
        this.mContext = context;
        this.mDayRender = new ListMonthDayView(mContext);
        this.mDayRender.setTypeFace(Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf"));
        this.mMonthViewModelFetcher = viewModelFetcher;
        initAdapterViews();
    }

    /**
     * Needs to be set before any page reports a date or row pick, since those callbacks call it
     * without a null check.
     */
    public void setMonthViewStateChangeListener(IMonthViewStateChangeListener monthViewStateChangeListener) {
        this.mMonthViewStateChangeListener = monthViewStateChangeListener;
    }

    @Override
    public View onInstantiateItem(int realPosition) {
        MonthView monthView = new MonthView(mContext, mDayRender);
        refreshMonthView(monthView, realPosition);
        return monthView;
    }

    private void refreshMonthView(MonthView monthView, int realPosition) {
        // Page 0 shows the month before the selected one (offset -1), and from page 1 upward the
        // offset is realPosition - 1; realPosition 2 gives modifyMonth(1), and setMonthDay(1) then
        // moves to the first day of that month.
        CalendarDate seedDate = mMonthViewModelFetcher.getSelectedDate().modifyMonth(realPosition > 0 ? realPosition - 1 : -1);
        seedDate.setMonthDay(1);
        monthView.setSeedDate(seedDate);
        monthView.setStartDate(CalendarDateUtils.getMonthViewStart(seedDate));
        monthView.setEndDate(CalendarDateUtils.getMonthViewEnd(seedDate));
        monthView.setSelectDate(getSelectedDate());
        monthView.setCurrentDate(mMonthViewModelFetcher.getToday());
        // Date and row picks go to the state listener; onNextPage re-applies the fetcher's
        // selected date to every page, while onPreviousPage clears the selection on all pages.
        monthView.setOnMonthDayViewSelectListener(new OnMonthDayViewSelectListener() {
            @Override
            public void onDateSelected(CalendarDate selectedDate) {
                mMonthViewStateChangeListener.onPageDateChanged(selectedDate);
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
                mMonthViewStateChangeListener.onPagePositionChanged(position);
            }
        });
        monthView.refresh();
    }

    /**
     * Checks each page for null, so unlike updateSelectState it works before all pages exist.
     */
    private void cancelSelectState() {
        for (int i = 0; i < getCount(); i++) {
            MonthView monthView = (MonthView) getPageView(i);
            if (monthView != null) {
                monthView.clearSelection();
            }
        }
    }

    public CalendarDate getSelectedDate() {
        return mMonthViewModelFetcher.getSelectedDate();
    }

    /**
     * First day of the month before the selected date, at day start; refreshPage uses it to
     * rebuild page 0.
     */
    public CalendarDate getPreviousStartDate() {
        CalendarDate seedDate = getSelectedDate().modifyMonth(-1);
        seedDate.setMonthDay(1);
        return seedDate.moveToDayStart();
    }

    /**
     * First day of the month after the selected date, at day start; refreshPage uses it to rebuild
     * page 2.
     */
    public CalendarDate getFollowingStartDate() {
        CalendarDate seedDate = getSelectedDate().modifyMonth(1);
        seedDate.setMonthDay(1);
        return seedDate.moveToDayStart();
    }

    /**
     * Nothing to do after creation, since refreshMonthView has already filled the page.
     */
    @Override
    public void afterInstantiateItem(int realPosition) {

    }

    public void updateSelectState() {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            MonthView monthView = (MonthView) getPageView(i);
            monthView.setSelectDate(getSelectedDate());
            monthView.refresh();
        }
    }

    /**
     * Rebuilds one side page around the current selection: 0 becomes the previous month and 2 the
     * next, while 1 and any other position are left as they are; the current-day marker and
     * listener are not reset here.
     */
    public void refreshPage(int position) {
        switch (position) {
            case 1:
                break;
            case 0: {
                MonthView monthView = (MonthView) getPageView(0);
                CalendarDate selectDate = getSelectedDate();
                CalendarDate startDate = getPreviousStartDate();
                if (monthView != null) {
                    monthView.setSeedDate(startDate);
                    monthView.setStartDate(CalendarDateUtils.getMonthViewStart(startDate));
                    monthView.setEndDate(CalendarDateUtils.getMonthViewEnd(startDate));
                    monthView.setSelectDate(selectDate);
                    monthView.refresh();
                }
                break;
            }
            case 2: {
                MonthView monthView = (MonthView) getPageView(2);
                CalendarDate selectDate = getSelectedDate();
                CalendarDate startDate = getFollowingStartDate();
                if (monthView != null) {
                    monthView.setSeedDate(startDate);
                    monthView.setStartDate(CalendarDateUtils.getMonthViewStart(startDate));
                    monthView.setEndDate(CalendarDateUtils.getMonthViewEnd(startDate));
                    monthView.setSelectDate(selectDate);
                    monthView.refresh();
                }
                break;
            }
            default:
                break;
        }
    }

    public void updateAllViews() {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            MonthView monthView = (MonthView) getPageView(i);
            // Uses the same index-to-month mapping as refreshMonthView, so every page moves with a
            // new selected date.
            CalendarDate seedDate = mMonthViewModelFetcher.getSelectedDate().modifyMonth(i > 0 ? i - 1 : -1);
            seedDate.setMonthDay(1);

            monthView.setSeedDate(seedDate);
            monthView.setStartDate(CalendarDateUtils.getMonthViewStart(seedDate));
            monthView.setEndDate(CalendarDateUtils.getMonthViewEnd(seedDate));
            monthView.setSelectDate(getSelectedDate());
            monthView.refresh();
        }
    }

    /**
     * Colors reach only a page whose grid start and end Julian days equal the given range exactly;
     * the other pages are left unchanged.
     */
    public void setDayEventColors(SparseArray<List<Integer>> dayColors, int startJulianDay, int endJulianDay) {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            MonthView monthView = (MonthView) getPageView(i);

            if (monthView.getStartDate().getJulianDay() == startJulianDay
                    && monthView.getEndDate().getJulianDay() == endJulianDay) {
                monthView.setDayEventColors(dayColors);
                monthView.refresh();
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
            MonthView monthView = (MonthView) getPageView(i);
            monthView.setCurrentDate(currentDay);
            monthView.refresh();
        }
    }
}
