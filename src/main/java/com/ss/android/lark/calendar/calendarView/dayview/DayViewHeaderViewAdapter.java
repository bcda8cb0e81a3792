/*
 * Pager adapter for the header, with three DayViewHeaderPage rows: the week before the selected
 * date's week, that week, and the week after. The selected date and today are read from the model
 * fetcher on every refresh and are not stored here. A tap on a page is passed to the date-changed
 * listener, and then every page is re-marked with the fetcher's selected date. The fetcher is also
 * registered so it can be looked up through getProvider.
 */
package com.ss.android.lark.calendar.calendarView.dayview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.InfinitePagerAdapter;

public class DayViewHeaderViewAdapter extends InfinitePagerAdapter implements IProtocolProvider {
    private static final int ONE_WEEK_DAYS_NUM = 7;

    private Context mContext;
    private IDayViewHeaderModelFetcher mModelFetcher;
    private ProtocolProviderHelper mProtocolProvider;
    /**
     * This is not null-checked, so it must be set before any header cell is tapped.
     */
    private IOnDayViewPageListener mSelectedDateChangedListener;

    public DayViewHeaderViewAdapter(Context context, IDayViewHeaderModelFetcher modelFetcher) {
        super(context);
        this.mContext = context;
        this.mModelFetcher = modelFetcher;
        mProtocolProvider = new ProtocolProviderHelper();
        mProtocolProvider.register(IDayViewHeaderModelFetcher.class, mModelFetcher);
        initAdapterViews();
    }

    public CalendarDate getSelectedDate() {
        return mModelFetcher.getSelectedDate();
    }

    public CalendarDate getPreviousStartDate() {
        // If the selected week starts on the 10th, this returns the 3rd, and getFollowingStartDate
        // returns the 17th.
        return getSelectedDate().getFirstDayOfTheWeek().addDay(-ONE_WEEK_DAYS_NUM);
    }

    public CalendarDate getFollowingStartDate() {
        return getSelectedDate().getFirstDayOfTheWeek().addDay(ONE_WEEK_DAYS_NUM);
    }

    @Override
    public View onInstantiateItem(int position) {
        // A fresh typeface is loaded from the asset for every page created.
        DayViewHeaderPage page = new DayViewHeaderPage(mContext, Typeface.createFromAsset(
                mContext.getAssets(), "fonts/DINAlternateBold.ttf"));
        refreshPage(position, page);

        return page;
    }

    private void refreshPage(int position, DayViewHeaderPage page) {
        page.setSelectedDate(getSelectedDate());
        page.setCurrentDate(getCurrentDayDate());

        page.setOnItemClickedListener(new DayViewHeaderPage.onHeaderItemClickedListener() {
            @Override
            public void onHeaderItemClicked(CalendarDate oldDate, CalendarDate newDate) {
                mSelectedDateChangedListener.onDateChanged(oldDate, newDate);
                // updateSelectStatus reads the selected date back from the fetcher, so the circle
                // moves only if the listener has updated the fetcher.
                updateSelectStatus();
            }
        });

        CalendarDate selectDate = getSelectedDate();
        CalendarDate firstDateOfSelectedWeek = selectDate.getFirstDayOfTheWeek();
        // Positions other than 0, 1 and 2 keep the page's previous start date, and refresh needs
        // that date to be non-null.
        switch (position) {
            case 0:
                page.setStartDate(firstDateOfSelectedWeek.addDay(-ONE_WEEK_DAYS_NUM));
                break;
            case 1:
                page.setStartDate(firstDateOfSelectedWeek);
                break;
            case 2:
                page.setStartDate(firstDateOfSelectedWeek.addDay(ONE_WEEK_DAYS_NUM));
                break;
        }

        page.refresh();
    }

    private CalendarDate getCurrentDayDate() {
        return mModelFetcher.getToday();
    }

    @Override
    public void afterInstantiateItem(int position) {
        // do nothing
    }

    @Override
    public <T> T getProvider(Class<? extends T> interfaceClass) {
        return mProtocolProvider.getProvider(interfaceClass);
    }

    public void setOnSelectDateChangedListener(IOnDayViewPageListener listener) {
        this.mSelectedDateChangedListener = listener;
    }

    /**
     * Page 1 is the middle week. This returns null until that page has a start date.
     */
    public CalendarDate getCenterPageStartDate() {
        return ((DayViewHeaderPage) getPageView(1)).getStartDate();
    }

    /**
     * Re-marks the fetcher's selected date on every page and leaves their start dates alone.
     */
    public void updateSelectStatus() {
        // The loop casts every page view, so it runs only once all pages exist.
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            DayViewHeaderPage page = (DayViewHeaderPage) getPageView(i);
            page.setSelectedDate(getSelectedDate());
            page.refresh();
        }
    }

    /**
     * Unlike updateSelectStatus, this also resets each start date, so the pages become the
     * previous, selected and next week again.
     */
    public void refreshAllPages() {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            DayViewHeaderPage page = (DayViewHeaderPage) getPageView(i);
            refreshPage(i, page);
        }
    }

    /**
     * Only the today highlight changes. Start dates and the selected date stay as they are.
     */
    public void changeCurrentDay(CalendarDate currentDay) {
        if (!isAllPagesInflated()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            DayViewHeaderPage page = (DayViewHeaderPage) getPageView(i);
            page.setCurrentDate(currentDay);
            page.refresh();
        }
    }

    /**
     * Re-anchors a single page to the week containing selectedDate and marks that date selected.
     * The other pages are left unchanged.
     */
    public void updateCurrentIndexHeaderView(int position, CalendarDate selectedDate) {
        if (!isAllPagesInflated()) {
            return;
        }
        DayViewHeaderPage page = (DayViewHeaderPage) getPageView(position);
        page.setStartDate(selectedDate.getFirstDayOfTheWeek());
        page.setSelectedDate(selectedDate);
        page.refresh();
    }
}
