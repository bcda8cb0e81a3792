/*
 * Pages the list calendar's week view through three week pages held by a WeekCalendarViewAdapter,
 * with index 1 as the visible week. When the base pager reports a page change, the listener from
 * init tells the IOnListViewPageListener the new selected date and direction. It then re-seeds the
 * side WeekView with that date's week start and end, and asks the adapter to update selection
 * state. Unlike the month pager, dates come from the adapter's following and previous selected
 * dates rather than its start dates.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.WeekCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

public class WeekViewPager extends InfiniteViewPager {
    /**
     * Handed to setTabMoveDistance in init; the month pager passes 30 here.
     */
    private static final int WEEK_MOVE_DISTANCE = 7;

    /**
     * May be null: both page-change cases check it, and the side page is still re-seeded without
     * it.
     */
    private IOnListViewPageListener mViewPageListener;

    public void setViewPageListener(IOnListViewPageListener viewPageListener) {
        mViewPageListener = viewPageListener;
    }

    public WeekViewPager(Context context) {
        this(context, null);
    }

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOffscreenPageLimit(3);
        addListener(new OnViewPagerChange() {
            @Override
            public void onPageChanged(int position) {
                WeekCalendarViewAdapter adapter = (WeekCalendarViewAdapter) getAdapter();
                // Position 0 is treated as moving forward and 1 as moving back, and each case
                // looks up only the side page it re-seeds. Example: on 1, page 0 gets
                // getPreviousSelectDate() as its seed, spanning getWeekStart to getWeekEndDate of
                // that date.
                switch (position) {
                    case 0:
                        WeekView rightPager = (WeekView) adapter.getPageView(2);
                        CalendarDate rightDate = adapter.getFollowingSelectDate();
                        if (mViewPageListener != null) {
                            mViewPageListener.onPageDateChanged(rightDate);
                            mViewPageListener.onNextPage();
                        }
                        // Read again after the listener has been notified, so the seed uses the
                        // adapter's value as it stands at this point.
                        CalendarDate rightWeekDate = adapter.getFollowingSelectDate();
                        if (rightPager != null) {
                            rightPager.setSeedDate(rightWeekDate);
                            rightPager.setStartDate(CalendarDateUtils.getWeekStart(rightWeekDate));
                            rightPager.setEndDate(CalendarDateUtils.getWeekEndDate(rightWeekDate));
                        }
                        adapter.updateSelectState();

                        break;
                    case 1:
                        WeekView leftPager = (WeekView) adapter.getPageView(0);
                        CalendarDate leftDate = adapter.getPreviousSelectDate();
                        if (mViewPageListener != null) {
                            mViewPageListener.onPageDateChanged(leftDate);
                            mViewPageListener.onPreviousPage();
                        }
                        CalendarDate leftWeekDate = adapter.getPreviousSelectDate();
                        if (leftPager != null) {
                            leftPager.setSeedDate(leftWeekDate);
                            leftPager.setStartDate(CalendarDateUtils.getWeekStart(leftWeekDate));
                            leftPager.setEndDate(CalendarDateUtils.getWeekEndDate(leftWeekDate));
                        }
                        adapter.updateSelectState();
                        break;
                    default:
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
        setTabMoveDistance(WEEK_MOVE_DISTANCE);
        setUpDownArrow(true);
    }

    /**
     * 获取当前周下的WeekView
     */
    public WeekView getCenterView() {
        // Requires a WeekCalendarViewAdapter to be set, since the cast fails on any other adapter.
        return (WeekView) ((WeekCalendarViewAdapter) getAdapter()).getPageView(1);
    }
}
