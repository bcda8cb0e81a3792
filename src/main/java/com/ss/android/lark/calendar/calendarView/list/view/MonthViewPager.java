/*
 * Pages the list calendar's month view through three month pages held by a
 * MonthCalendarViewAdapter: left at index 0, center at 1 and right at 2. When the base pager
 * reports a page change, the listener installed in init tells the IOnListViewPageListener the new
 * date and direction. It then re-seeds the side page with that month's start and end, and asks the
 * adapter to update selection state. scrollToPage starts the same move from code and refreshes
 * both side pages when the animation ends. The getters read the adapter's pages, so an adapter
 * must be set before they are used or a page change arrives.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.MonthCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

public class MonthViewPager extends InfiniteViewPager {
    /**
     * Handed to setTabMoveDistance in init; the week pager passes 7 instead.
     */
    private static final int MONTH_MOVE_DISTANCE = 30;
    /**
     * May be null: every callback checks it first, so without a listener the pages still update
     * but nobody is told.
     */
    private IOnListViewPageListener mViewPageListener;

    public void setViewPageListener(IOnListViewPageListener viewPageListener) {
        mViewPageListener = viewPageListener;
    }

    public MonthViewPager(Context context) {
        this(context, null);
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Lets this view's own onDraw run, which a ViewGroup otherwise skips.
        setWillNotDraw(false);
        setOffscreenPageLimit(3);
        addListener(new OnViewPagerChange() {
            @Override
            public void onPageChanged(int position) {
                MonthCalendarViewAdapter adapter = (MonthCalendarViewAdapter) getAdapter();
                MonthView leftPager = (MonthView) adapter.getPageView(0);
                MonthView rightPager = (MonthView) adapter.getPageView(2);
                // Position 0 is handled as a move forward, 1 as a move back, and any other value
                // does nothing. Example: on 0 the listener gets getFollowingStartDate() and
                // onNextPage. getFollowingStartDate() is then read again, and the right page spans
                // getMonthViewStart to getMonthViewEnd of that date.
                switch (position) {
                    case 0:
                        CalendarDate rightDate = adapter.getFollowingStartDate();
                        if (mViewPageListener != null) {
                            mViewPageListener.onPageDateChanged(rightDate);
                            mViewPageListener.onNextPage();
                        }
                        CalendarDate rightWeekDate = adapter.getFollowingStartDate();
                        if (rightPager != null) {
                            rightPager.setSeedDate(rightWeekDate);
                            rightPager.setStartDate(CalendarDateUtils.getMonthViewStart(rightWeekDate));
                            rightPager.setEndDate(CalendarDateUtils.getMonthViewEnd(rightWeekDate));
                        }
                        adapter.updateSelectState();
                        break;
                    case 1:
                        CalendarDate leftDate = adapter.getPreviousStartDate();
                        if (mViewPageListener != null) {
                            mViewPageListener.onPageDateChanged(leftDate);
                            mViewPageListener.onPreviousPage();
                        }
                        CalendarDate leftWeekDate = adapter.getPreviousStartDate();
                        if (leftPager != null) {
                            leftPager.setSeedDate(leftWeekDate);
                            leftPager.setStartDate(CalendarDateUtils.getMonthViewStart(leftWeekDate));
                            leftPager.setEndDate(CalendarDateUtils.getMonthViewEnd(leftWeekDate));
                        }
                        adapter.updateSelectState();
                        break;
                }
            }

            @Override
            public void onPageSettled() {
            }

            @Override
            public void onPanelsBound(View floatPanel, View centerPanel) {
            }

            @Override
            public void onPageScrolled(int position) {
            }

            @Override
            public void onPanelsReleased(View floatPanel, View centerPanel) {
            }
        });

        setTabMoveDistance(MONTH_MOVE_DISTANCE);
        setUpDownArrow(true);
    }

    public void scrollToPage(final int position) {
        // Any positive position scrolls to the right page (2), and zero or a negative value
        // scrolls to the left page (0).
        smoothScrollToPage(position > 0 ? 2 : 0, false);
        setOnSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
            @Override
            public void onSmoothScrollFinish() {
                // After the animation both side pages are refreshed, then the direction is
                // reported. For example, scrollToPage(-3) lands on page 0 and calls onPreviousPage
                // once, while scrollToPage(0) also lands on page 0 but reports nothing.
                refreshPage(0);
                refreshPage(2);
                if (mViewPageListener == null) {
                    return;
                }
                if (position < 0) {
                    mViewPageListener.onPreviousPage();
                } else if (position > 0) {
                    mViewPageListener.onNextPage();
                }
            }
        });
    }

    private void refreshPage(int position) {
        MonthCalendarViewAdapter adapter = (MonthCalendarViewAdapter) getAdapter();
        // With no adapter there are no pages to refresh.
        if (adapter == null) return;
        adapter.refreshPage(position);
    }

    /**
     * 获取列表日历月视图的选择行索引
     */
    public int getRowIndex() {
        // Reads only the center page; the side pages' rows are not consulted.
        return getCenterView().getSelectRowIndex();
    }

    /**
     * 获取列表日历月视图的行数
     */
    public int getRowNum() {
        return getCenterView().getRowNum();
    }

    /**
     * 获取当前显示的日历月视图
     */
    public MonthView getCenterView() {
        // The cast needs a MonthCalendarViewAdapter to be set. Index 1 is the middle page, next to
        // the 0 and 2 used by getLeftView and getRightView.
        return (MonthView) ((MonthCalendarViewAdapter) getAdapter()).getPageView(1);
    }

    /**
     * 获取右边的日历月视图
     */
    public MonthView getRightView() {
        return (MonthView) ((MonthCalendarViewAdapter) getAdapter()).getPageView(2);
    }

    /**
     * 获取左边的日历月视图
     */
    public MonthView getLeftView() {
        return (MonthView) ((MonthCalendarViewAdapter) getAdapter()).getPageView(0);
    }
}
