/*
 * Infinite pager adapter for month pages. The month of each page is worked out from the selected
 * date the fetcher returns and from the page position. Each page gets its month's first day, the
 * grid start from CalendarDateUtils, the selected date and today. Day taps go to the listener set
 * through setMonthSelectDateChangeListener. updateAllViews repeats this setup for every page so
 * the pages follow a change to the selected date.
 */
package com.ss.android.lark.calendar.calendarView.month;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.list.IMonthViewModelFetcher;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.calendarView.widget.InfinitePagerAdapter;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

/**
 * Calendar MonthViewPagerAdapter
 */

public class MonthViewPagerAdapter extends InfinitePagerAdapter {

    private CalendarDaysContract.ViewDependency mViewDependency;
    private IMonthViewModelFetcher mMonthViewModelFetcher;
    private IMonthSelectDateChangeListener mMonthSelectDateChangeListener;

    public MonthViewPagerAdapter(Context context, IMonthViewModelFetcher mMonthViewModelFetcher,CalendarDaysContract.ViewDependency viewDependency) {
        super(context);
        this.mMonthViewModelFetcher = mMonthViewModelFetcher;
        mViewDependency = viewDependency;
        initAdapterViews();
    }

    @Override
    public View onInstantiateItem(int position) {
        // A new page is built on every call. Its month and dates come from the fetcher at this
        // moment.
        MonthPageView mpv = new MonthPageView(mContext,mViewDependency);
        refreshMonthView(mpv, position);
        return mpv;
    }

    @Override
    public void afterInstantiateItem(int position) {}


    private void refreshMonthView(MonthPageView mpv, int position) {
        CalendarDate firstDateOfMonth;
        // Maps position to a month offset from the selected date. Position 0 gives -1, 1 gives 0,
        // 2 gives +1 and 3 gives +2, so positions 0 and 1 show adjacent months.
        int diff = position;
        if (diff > 0)
            diff -= 1;
        else
            diff = -1;
        firstDateOfMonth = getSelectedDate().modifyMonth(diff);
        // Moves the date to day 1 of the month, which is what setFirstDateOfMonth and
        // getMonthViewStart receive.
        firstDateOfMonth.setMonthDay(1);
        mpv.setFirstDateOfMonth(firstDateOfMonth);
        mpv.setStartDate(CalendarDateUtils.getMonthViewStart(firstDateOfMonth));
        mpv.setSelectDate(getSelectedDate());
        mpv.setCurrentDate(getCurrentDate());
        mpv.setMonthDayViewSelectListener(new OnMonthDayViewSelectListener() {
            @Override
            public void onDateSelected(CalendarDate date) {
                // The listener field is read only when a day is tapped, so
                // setMonthSelectDateChangeListener must be called before any tap.
                mMonthSelectDateChangeListener.onSelectDateChanged(date);
            }
        });
        mpv.refreshView();
    }

    public void setMonthSelectDateChangeListener(IMonthSelectDateChangeListener monthSelectDateChangeListener){
        mMonthSelectDateChangeListener = monthSelectDateChangeListener;
    }

    /**
     * Day 1 at day start of the month that is position + 1 months before the selected date.
     * Position 2 gives three months before.
     */
    public CalendarDate getPreviousStartDate(int position){
        CalendarDate date = getSelectedDate().addMonth(-position)
                .addMonth(-1);
        date.setMonthDay(1);
        return date.moveToDayStart();
    }

    /**
     * Day 1 at day start of the month that is position - 1 months before the selected date.
     * Position 2 gives one month before, and position 0 gives one month after.
     */
    public CalendarDate getFollowingStartDate(int position){
        CalendarDate date =  getSelectedDate().addMonth(-position)
                .addMonth(1);
        date.setMonthDay(1);
        return date.moveToDayStart();
    }

    public CalendarDate getSelectedDate(){
        return mMonthViewModelFetcher.getSelectedDate();
    }

    public CalendarDate getCurrentDate(){
        return mMonthViewModelFetcher.getToday();
    }


    /**
     * Redoes the month, grid start, today and selection for every page, using the same
     * position-to-offset rule as refreshMonthView. It keeps each page's existing day-tap listener.
     */
    public void updateAllViews() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // The cast relies on every page coming from onInstantiateItem, which builds only
            // MonthPageView instances.
            MonthPageView mpv = (MonthPageView) getPageView(i);
            CalendarDate firstDateOfMonth;
            int diff = i;
            if (diff > 0)
                diff -= 1;
            else
                diff = -1;
            firstDateOfMonth = mMonthViewModelFetcher.getSelectedDate().modifyMonth(diff);
            firstDateOfMonth.setMonthDay(1);
            mpv.setFirstDateOfMonth(firstDateOfMonth);
            mpv.setStartDate(CalendarDateUtils.getMonthViewStart(firstDateOfMonth));
            mpv.setCurrentDate(getCurrentDate());
            mpv.setSelectDate(getSelectedDate());
            mpv.refreshView();
        }
    }

}
