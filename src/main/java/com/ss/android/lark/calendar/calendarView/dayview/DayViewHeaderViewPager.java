/*
 * The header's pager of week rows. Settling on page 0 or 1 moves the selected date back or forward
 * by seven days, reports it to the day-view page listener, re-anchors a side page and redraws the
 * selection. It also registers an IOnDayViewPageListener provider that reacts to a date chosen
 * elsewhere. When that date lies outside the middle week, it scrolls to a side page and, once the
 * scroll finishes, rebuilds that page around the date. The adapter must be a
 * DayViewHeaderViewAdapter, and the page listener should be set before setAdapter, which forwards
 * it.
 */
package com.ss.android.lark.calendar.calendarView.dayview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;
import com.ss.android.lark.calendar.calendarView.widget.SimpleOnViewPagerChange;
import com.ss.lark.signinsdk.base.Log;

public class DayViewHeaderViewPager extends InfiniteViewPager implements IProtocolProvider {
    private static final String TAG = "DayViewHeaderViewPager";
    private static final int WEEK_MOVE_DISTANCE = 0;

    private ProtocolProviderHelper mProtocolProvider;
    private IOnDayViewPageListener mOnDayViewPageListener;

    public DayViewHeaderViewPager(Context context) {
        super(context);

        init(context);
    }

    public DayViewHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public void setOnDayViewPageListener(IOnDayViewPageListener listener) {
        this.mOnDayViewPageListener = listener;
    }

    private void init(Context context) {
        setOffscreenPageLimit(3);

        addListener(new SimpleOnViewPagerChange() {
            @Override
            public void onPageSelected(int position) {
                DayViewHeaderViewAdapter adapter = (DayViewHeaderViewAdapter) getAdapter();
                // Position 0 (previous page) moves the selection 7 days back and re-anchors page 0.
                // Position 1 (next page) moves it 7 days forward and re-anchors page 2.
                switch (position) {
                    case 0:
                        setChildSelectedCalendarDate(adapter, 0, -7);
                        break;

                    case 1:
                        setChildSelectedCalendarDate(adapter, 2, 7);
                        break;
                    // Other positions, such as 2, change nothing.
                    default:
                        break;
                }
            }

            // If the selected date is the 15th and dayNumber is 7, the listener receives the 15th
            // and the 22nd. The new start date is read from the adapter after the listener call,
            // so it reflects whatever selected date the fetcher holds by then.
            private void setChildSelectedCalendarDate(DayViewHeaderViewAdapter adapter, int position, int dayNumber) {
                DayViewHeaderPage leftChild = (DayViewHeaderPage) adapter.getPageView(position);
                CalendarDate date = adapter.getSelectedDate().addDay(dayNumber);

                if (mOnDayViewPageListener != null) {
                    mOnDayViewPageListener.onDateChanged(adapter.getSelectedDate(), date);
                }

                CalendarDate startDate = dayNumber > 0 ?
                        adapter.getFollowingStartDate() : adapter.getPreviousStartDate();
                if (leftChild != null) {
                    leftChild.setStartDate(startDate);
                }
                // All pages are then redrawn with the fetcher's selected date.
                adapter.updateSelectStatus();
            }
        });

        mProtocolProvider = new ProtocolProviderHelper();
        mProtocolProvider.register(IOnDayViewPageListener.class, new IOnDayViewPageListener() {
            @Override
            public void onDateChanged(CalendarDate oldDate, final CalendarDate newDate) {
                DayViewHeaderViewAdapter adapter = (DayViewHeaderViewAdapter) getAdapter();
                // Selection marks are redrawn first, even when no scroll follows.
                adapter.updateSelectStatus();
                if (adapter.getCenterPageStartDate() == null) {
                    return;
                }
                CalendarDate centerCalendarDate = adapter.getCenterPageStartDate();
                // The middle week runs from its start to start plus 6 days. If it starts on the
                // 10th, it ends on the 16th.
                final CalendarDate centerAfterCalendarDate = adapter.getCenterPageStartDate().addDay(6);

                // 在中间页面内选择日期，不会导致滑页
                if (newDate.sameDay(centerCalendarDate) || newDate.sameDay(centerAfterCalendarDate)) {
                    return;
                }
                // 超出中间页面的选择，会导致滑页
                else if (newDate.before(centerCalendarDate)) {
                    smoothScrollToPage(0, false);
                    // The rebuild waits for the scroll to finish. If the new date is the 12th in
                    // the week starting on the 10th, page 0 then starts on the 3rd.
                    setOnSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
                        @Override
                        public void onSmoothScrollFinish() {
                            refreshPage(newDate.getFirstDayOfTheWeek().addDay(-7), 0, newDate);
                        }
                    });
                } else if (centerAfterCalendarDate.before(newDate)) {
                    smoothScrollToPage(2, false);
                    // Mirrors the backward case. With a new date of the 12th in the week starting
                    // on the 10th, page 2 then starts on the 17th.
                    setOnSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
                        @Override
                        public void onSmoothScrollFinish() {
                            refreshPage(newDate.getFirstDayOfTheWeek().addDay(7), 2, newDate);
                        }
                    });
                }
            }
        });

        setTabMoveDistance(WEEK_MOVE_DISTANCE);

        setUpDownArrow(false);
    }

    @Override
    public <T> T getProvider(Class<? extends T> interfaceClass) {
        return mProtocolProvider.getProvider(interfaceClass);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        ((DayViewHeaderViewAdapter) adapter).setOnSelectDateChangedListener(mOnDayViewPageListener);
    }

    /**
     * After the scroll finishes, pages 0 and 2 get the weeks before and after date's week, both
     * with date selected. The page at position is not refreshed here unless it is 0 or 2.
     */
    public void scrollToPage(int position, final CalendarDate date) {
        smoothScrollToPage(position, false);
        setOnSmoothScrollFinishListener(new OnSmoothScrollFinishListener() {
            @Override
            public void onSmoothScrollFinish() {
                refreshPage(date.getFirstDayOfTheWeek().addDay(-7), 0, date);
                refreshPage(date.getFirstDayOfTheWeek().addDay(7), 2, date);
            }
        });
    }

    /**
     * Does nothing when no adapter is set, and only logs when the page has not been created yet.
     */
    private void refreshPage(CalendarDate startDate, int position, CalendarDate date) {
        DayViewHeaderViewAdapter adapter = (DayViewHeaderViewAdapter) getAdapter();
        if (adapter == null) {
            return;
        }
        DayViewHeaderPage page = (DayViewHeaderPage) adapter.getPageView(position);
        if (page != null) {
            page.setSelectedDate(date);
            page.setStartDate(startDate);
            page.refresh();
        } else {
            Log.d(TAG, "not inflated!");
        }

    }
}
