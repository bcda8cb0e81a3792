/*
 * Builds its own views in code, top to bottom: a frame holding a month pager and a week pager, of
 * which only the one matching calendarType is visible; a handle that switches between them; and a
 * pull-to-refresh frame around a RecyclerView that CalendarRecyclerView drives. Adapters and
 * listeners come from outside and go straight to the pagers and the list. The centre page of the
 * visible pager supplies the shown date range and the number of rows that sets the frame's height.
 * A type change shows the matching pager, sizes the frame again and tells typeChangeListener.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.MonthCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.list.WeekCalendarViewAdapter;
import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.calendarView.widget.InfiniteViewPager;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The list view of the calendar: a calendar on top (a week, or the whole month when unfolded by its
 * handle) and under it the list of events day by day, which loads more days when pulled at
 * either end.
 */
public class ListCalendarView extends LinearLayout {

    /** The calendar on top was folded to a week or unfolded to the month. */
    public interface ICalendarTypeChangeListener {
        /**
         * Called after the pagers have been switched and the frame sized for the new type.
         */
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    /**
     * Its layout height is set by updateMonthViewHeight rather than measured from the pagers.
     */
    private final FrameLayout calendarContainer;
    private final MonthViewPager monthPager;
    private final WeekViewPager weekPager;
    private final CalendarRecyclerView calendarRecyclerView;
    /**
     * Starts folded, so the week pager is the one shown first.
     */
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.WEEK;
    private ICalendarTypeChangeListener typeChangeListener;
    /**
     * Set by scrollMonthViewToPage and only read back by getSelectedRow.
     */
    private int selectedRow;

    public ListCalendarView(Context context) {
        this(context, null);
    }

    public ListCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        calendarContainer = new FrameLayout(context);
        monthPager = new MonthViewPager(context);
        weekPager = new WeekViewPager(context);
        // Both pagers fill the same frame; their visibility decides which one is seen.
        calendarContainer.addView(monthPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        calendarContainer.addView(weekPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // WRAP_CONTENT only at first: showCalendarType at the end of the constructor replaces it
        // with an explicit height.
        addView(calendarContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView handle = new TextView(context);
        handle.setGravity(Gravity.CENTER);
        handle.setText("\u2261");
        // Each tap flips the type between WEEK and MONTH through setCalendarType, which also tells
        // the listener.
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendarType(calendarType == CalendarAttr.CalendarType.WEEK
                        ? CalendarAttr.CalendarType.MONTH : CalendarAttr.CalendarType.WEEK);
            }
        });
        addView(handle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PtrClassicFrameLayout ptrLayout = new PtrClassicFrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        ptrLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list all the height the calendar and handle leave.
        addView(ptrLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        calendarRecyclerView = new CalendarRecyclerView(recyclerView, ptrLayout);
        // Runs last because updateMonthViewHeight needs the container's layout params, which exist
        // only once it was added, and reads the pagers.
        showCalendarType();
    }

    public void setMonthAdapter(MonthCalendarViewAdapter adapter) {
        monthPager.setAdapter(adapter);
    }

    public void setWeekAdapter(WeekCalendarViewAdapter adapter) {
        weekPager.setAdapter(adapter);
    }

    public void setMonthViewPageListener(IOnListViewPageListener listener) {
        monthPager.setViewPageListener(listener);
    }

    public void setWeekViewPageListener(IOnListViewPageListener listener) {
        weekPager.setViewPageListener(listener);
    }

    public void setRecyclerViewListener(IOnRecyclerViewListener listener) {
        calendarRecyclerView.setListener(listener);
    }

    public void setCalendarTypeChangedListener(ICalendarTypeChangeListener listener) {
        this.typeChangeListener = listener;
    }

    public CalendarRecyclerView getmCalendarRecyclerView() {
        return calendarRecyclerView;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendarAttr.CalendarType type) {
        // Setting the current type again neither resizes nor calls the listener.
        if (type == calendarType) {
            return;
        }
        calendarType = type;
        showCalendarType();
        if (typeChangeListener != null) {
            typeChangeListener.onCalendarTypeChanged(type);
        }
    }

    private void showCalendarType() {
        boolean month = calendarType == CalendarAttr.CalendarType.MONTH;
        monthPager.setVisibility(month ? VISIBLE : GONE);
        weekPager.setVisibility(month ? GONE : VISIBLE);
        updateMonthViewHeight(-1);
    }

    private InfiniteViewPager activePager() {
        return calendarType == CalendarAttr.CalendarType.MONTH ? monthPager : weekPager;
    }

    /**
     * A WeekView is returned as a MonthView, so the week pager's centre is read through the same
     * MonthView dates.
     */
    private MonthView centerView() {
        return calendarType == CalendarAttr.CalendarType.MONTH ? monthCenter() : weekCenter();
    }

    private MonthView monthCenter() {
        // Before an adapter is set there is no centre page; null is returned instead of asking the
        // pager.
        return monthPager.getAdapter() == null ? null : monthPager.getCenterView();
    }

    private WeekView weekCenter() {
        return weekPager.getAdapter() == null ? null : weekPager.getCenterView();
    }

    /**
     * Null until the visible pager has an adapter.
     */
    public CalendarDate getCenterCalendarStartDate() {
        MonthView center = centerView();
        return center == null ? null : center.getStartDate();
    }

    public CalendarDate getCenterCalendarEndDate() {
        MonthView center = centerView();
        return center == null ? null : center.getEndDate();
    }

    /** The first day of the month the month calendar shows. */
    public CalendarDate getCenterMonthStartDate() {
        // Reads the month pager even while the week is shown.
        MonthView center = monthCenter();
        return center == null ? null : center.getSeedDate();
    }

    public CalendarDate getCenterWeekStartDate() {
        WeekView center = weekCenter();
        return center == null ? null : center.getStartDate();
    }

    public CalendarDate getCenterWeekEndDate() {
        WeekView center = weekCenter();
        return center == null ? null : center.getEndDate();
    }

    /** The height of the calendar on top. */
    public int getMonthHeight() {
        ViewGroup.LayoutParams lp = calendarContainer.getLayoutParams();
        // An explicit height wins; before one is set the frame's measured height is used.
        return lp.height > 0 ? lp.height : calendarContainer.getHeight();
    }

    /** Gives the calendar on top this height (-1: as tall as the shown weeks). */
    public void updateMonthViewHeight(int height) {
        ViewGroup.LayoutParams lp = calendarContainer.getLayoutParams();
        // A positive height is used as is; any other value makes the frame as tall as the centre
        // page's weeks. For example, 5 weeks with a 48 pixel cell give 240; with no centre page,
        // or zero rows, one row is used.
        if (height > 0) {
            lp.height = height;
        } else {
            MonthView center = centerView();
            int rows = center == null ? 1 : Math.max(1, center.getRowNum());
            // A new ListWeekDayView is made on each call only to read its cell height.
            lp.height = rows * new ListWeekDayView(getContext()).getCellViewHeight();
        }
        calendarContainer.setLayoutParams(lp);
    }

    /** The calendars on top show the selection again. */
    public void refreshCalendarDate() {
        // The adapters must be MonthCalendarViewAdapter and WeekCalendarViewAdapter, as set by
        // setMonthAdapter and setWeekAdapter, or these casts fail.
        if (monthPager.getAdapter() != null) {
            ((MonthCalendarViewAdapter) monthPager.getAdapter()).updateSelectState();
        }
        if (weekPager.getAdapter() != null) {
            ((WeekCalendarViewAdapter) weekPager.getAdapter()).updateSelectState();
        }
    }

    /** The events' past shade is drawn again. */
    public void refreshViewMask() {
        calendarRecyclerView.refreshChipViews();
    }

    /** A week of the month calendar was picked: the folded calendar shows that week. */
    public void scrollMonthViewToPage(int row) {
        // Only the row is stored; no pager is scrolled here.
        selectedRow = row;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSmoothScrollFinishListener(OnSmoothScrollFinishListener listener) {
        // Goes to the pager visible at the time of the call; after a type change the other pager
        // does not have it.
        activePager().setOnSmoothScrollFinishListener(listener);
    }

    public void smoothScrollToPage(int pageIndex, boolean smooth) {
        // Also acts on whichever pager is visible now.
        activePager().smoothScrollToPage(pageIndex, smooth);
    }

    /** Before the month calendar turns back a month: its height follows the new month's weeks. */
    public void updateLayoutAfterLeftScroll() {
        // Both directions size the frame again from the current centre page's rows.
        updateMonthViewHeight(-1);
    }

    public void updateLayoutAfterRightScroll() {
        updateMonthViewHeight(-1);
    }

    public void destroy() {
        // Only the list is released; the pagers are left as they are.
        calendarRecyclerView.destroy();
    }
}
