/*
 * Pages through the days of a week, one page per weekday: a selected date maps to page weekDay -
 * 1, and the move animates only while the month view is opened. Scroll offsets go into a
 * CalendarTabScrollProgress scaled by one day. Each page change is reported to an
 * OnViewPagerChange listener as a direction, relative to the previously selected page. The pager
 * also holds the opened state, the expanded row view and column, and the selected date, and pushes
 * the column to the row view whenever the opened state changes.
 */
package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarTabScrollProgress;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.month.MonthDayPagerAdapter;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;

import java.util.List;

public class MonthDayViewPager extends ViewPager {

    /**
     * Used both as the progress scale and as the offset in onPageScrolled. For example, a drag
     * starting on page 3 reports 1 + offset while moving toward page 4 and 0 + offset while moving
     * toward page 2.
     */
    private static final int DAY_MOVE_DISTANCE = 1;
    private OnViewPagerChange mListener;

    private CalendarTabScrollProgress mProgress;

    /**
     * Holds 1 after moving to a lower page, 0 after moving to a higher one and -999 when the page
     * did not change. It is kept so that scroll-state callbacks report the last direction.
     */
    private int direction;
    private int preSelectPos;

    //该包月视图是否展开
    private boolean mIsOpened = false;
    //已经展开的那行
    private MonthRowView mSelectedRowView = null;
    //已经展开的那列
    private int mSelectedCol = -1;

    private CalendarDate mSelectDate;

    public MonthDayViewPager(Context context) {
        super(context);
        init();
    }

    public MonthDayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        addOnPageChangeListener(new OnPageChange());
        mProgress = new CalendarTabScrollProgress();
        mProgress.setScale(DAY_MOVE_DISTANCE);
    }
    /**
     * Refreshes the adapter's data without moving the page. A null map or a missing adapter does
     * nothing, and any adapter that is not a MonthDayPagerAdapter fails the cast.
     */
    public void bindThreePageData(SparseArray<List<MonthEventChipViewData>> monthEventChipViewDataMap) {
        MonthDayPagerAdapter adapter = (MonthDayPagerAdapter) getAdapter();
        if (monthEventChipViewDataMap == null || adapter == null) {
            return;
        }
        adapter.refleshSourceData(monthEventChipViewDataMap);
    }

    public void bindThreePageData(SparseArray<List<MonthEventChipViewData>> monthEventChipViewDataMap, CalendarDate selectDate) {
        // Setting this before setCurrentItem makes the synchronous onPageSelected see a delta of
        // 0, so a programmatic move reports direction -999.
        preSelectPos = selectDate.getWeekDay() - 1;
        setCurrentItem(preSelectPos, mIsOpened);
        MonthDayPagerAdapter adapter = (MonthDayPagerAdapter) getAdapter();
        if (adapter != null) {
            adapter.refleshSourceData(monthEventChipViewDataMap, selectDate);
        }
    }

    public void setCurrentPage(CalendarDate selectDate) {
        preSelectPos = selectDate.getWeekDay() - 1;
        setCurrentItem(preSelectPos, mIsOpened);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event, so the parent never takes horizontal swipes away from this pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture, even when ViewPager itself would ignore it.
        super.onTouchEvent(ev);
        return true;
    }

    class OnPageChange implements OnPageChangeListener {

        /**
         * Page shown when the user began dragging. It is recaptured on each DRAGGING state.
         */
        private int dragStartPos;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mProgress.updateProgress(position - dragStartPos + DAY_MOVE_DISTANCE, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // For example, previous page 3 and new page 2 give a delta of 1, which sets direction
            // to 1.
            int delta = preSelectPos - position;
            if (delta > 0) {
                direction = 1;
            }else if (delta < 0) {
                direction = 0;
            }else {
                direction = -999;
            }

            if (mListener != null) {
                mListener.onPageSelected(direction);
            }

            preSelectPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // IDLE is not reported. SETTLING is reported but keeps the earlier dragStartPos.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragStartPos = getCurrentItem();
            }
            if (mListener != null) {
                mListener.onPageScrolling(direction);
            }
        }
    }

    /**
     * Closing clears the row's highlighted column with -1. Opening restores the stored column, but
     * only once a row view has been set.
     */
    public void setOpened(boolean mIsOpened) {
        this.mIsOpened = mIsOpened;
        if (mSelectedRowView != null) {
            if(!this.mIsOpened){
                mSelectedRowView.setSelectedCol(-1);
            }else{
                mSelectedRowView.setSelectedCol(mSelectedCol);
            }
        }
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    public void setSelectedRowView(MonthRowView mSelectedRowView) {
        this.mSelectedRowView = mSelectedRowView;
    }

    public void setSelectedCol(int col) {
        this.mSelectedCol = col;
    }

    public void setSelectedDate(CalendarDate date) {
        this.mSelectDate = date;
    }

    public int getSelectedCol() {
        return mSelectedCol;
    }

    public CalendarDate getSelectedDate() {
        return mSelectDate;
    }

    public MonthRowView getSelectedRowView() {
        return mSelectedRowView;
    }

    public void setListener(OnViewPagerChange mListener) {
        this.mListener = mListener;
    }
}
