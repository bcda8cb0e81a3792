package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.month.IOnMonthViewPageListener;
import com.ss.android.lark.calendar.calendarView.month.MonthViewPagerAdapter;
import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;
import com.ss.android.lark.calendar.calendarView.widget.OnViewPagerChange;
import com.ss.android.lark.calendar.utils.CalendarDateUtils;

/**
 * The endless pager of the month view: the shown month in the middle, the months before and after
 * on its sides. When it comes to rest on another month, the side page that fell out is given the
 * next month over, and the listener hears of the new month and of the direction.
 */
public class MonthContainViewPager extends InfiniteViewPager {

    private IOnMonthViewPageListener viewPagerListener;

    public MonthContainViewPager(Context context) {
        this(context, null);
    }

    public MonthContainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMoveDistance(30);
        setUpDownArrow(true);
        addListener(new OnViewPagerChange() {
            @Override
            public void onPageSelected(int position) {
                // 0: moved to the previous month, 1: to the next.
                MonthPageView center = getCenterView();
                if (center == null || center.getFirstDateOfMonth() == null) {
                    return;
                }
                boolean next = position == 1;
                CalendarDate sideMonth = center.getFirstDateOfMonth().addMonth(next ? 1 : -1);
                sideMonth.setMonthDay(1);
                MonthPageView side = next ? getRightView() : getLeftView();
                if (side != null) {
                    side.setFirstDateOfMonth(sideMonth);
                    side.setStartDate(CalendarDateUtils.getMonthViewStart(sideMonth));
                    side.setExpanded(false);
                    side.refreshView();
                }
                if (viewPagerListener != null) {
                    viewPagerListener.onPageDateChanged(center.getFirstDateOfMonth());
                    if (next) {
                        viewPagerListener.onNextPage();
                    } else {
                        viewPagerListener.onPreviousPage();
                    }
                }
            }
        });
    }

    public void setViewPagerListener(IOnMonthViewPageListener listener) {
        this.viewPagerListener = listener;
    }

    private MonthViewPagerAdapter monthAdapter() {
        return (MonthViewPagerAdapter) getAdapter();
    }

    private MonthPageView page(int position) {
        MonthViewPagerAdapter adapter = monthAdapter();
        View view = adapter == null ? null : adapter.getPageView(position);
        return (MonthPageView) view;
    }

    public MonthPageView getLeftView() {
        return page(0);
    }

    public MonthPageView getCenterView() {
        return page(1);
    }

    public MonthPageView getRightView() {
        return page(2);
    }

    /** Closes the day list of the month page in the slot. */
    public void hideViewPagerInMonthPage(int position) {
        MonthPageView page = page(position);
        if (page != null) {
            page.setExpanded(false);
        }
    }

    /** Gives every page its month again (around the selected date) and draws it. */
    public void refreshAllViews() {
        if (monthAdapter() != null) {
            monthAdapter().updateAllViews();
        }
    }

    public void refreshLeftAndRightViews() {
        refreshPage(0);
        refreshPage(2);
    }

    /** The page in the slot gets the month next to the center's (before or after) and is drawn again. */
    public void refreshPage(int position) {
        MonthPageView page = page(position);
        MonthPageView center = getCenterView();
        if (page == null || center == null || center.getFirstDateOfMonth() == null) {
            return;
        }
        if (position != 1) {
            CalendarDate month = center.getFirstDateOfMonth().addMonth(position == 0 ? -1 : 1);
            month.setMonthDay(1);
            page.setFirstDateOfMonth(month);
            page.setStartDate(CalendarDateUtils.getMonthViewStart(month));
        }
        page.refreshView();
    }

    /** Whether the center page circles today. */
    public void updateCurrentHasCircle(boolean hasCircle) {
        MonthPageView center = getCenterView();
        if (center != null) {
            center.setShowTodayCircle(hasCircle);
        }
    }
}
