/*
 * Shows one page of a multi-day calendar: a date header, an all-day chip strip, and a vertically
 * scrolling time grid with layers for event chips, dragging, hour lines and the current-time line.
 * When the width or the day count changes, it builds a fresh EventChipsGridLine and hands that one
 * instance to the drag layer, time lines, current-time line and chip layer, so they all measure
 * against the same geometry. Selection and drag events from the drag layer go out to registered
 * listeners. The page itself marks the chosen range on the time lines, locks scrolling during a
 * drag and feeds touch positions to an AutoScroller. The constructor inflates and wires
 * everything. setToday, setNumDays and setDate are expected before the first layout, because that
 * layout compares today with date and may scroll to the current time.
 */
package com.ss.android.lark.calendar.calendarView;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ss.android.dragger.Dragger;
import com.ss.android.lark.calendar.base.OverScrollView;
import com.ss.android.lark.calendar.calendarView.daysbar.DateWeekContainer;
import com.ss.android.lark.calendar.calendarView.daysbar.DaysBar;
import com.ss.android.lark.calendar.calendarView.daysbar.EventChipsContainer;
import com.ss.android.lark.calendar.calendarView.dragdrop.EventChipsDragLayer;
import com.ss.android.lark.calendar.calendarView.entity.AllDayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.DayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.gridline.AutoScroller;
import com.ss.android.lark.calendar.calendarView.gridline.CurrentTimeLine;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsGridLine;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsViewLayer;
import com.ss.android.lark.calendar.calendarView.gridline.TimeLinesLayer;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.utils.CalendarThreadPool;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.util.UIUtils;

import java.util.HashSet;
import java.util.List;

public class CalendarDaysPage extends FrameLayout {

    @BindView(R2.id.days_title)
    DateWeekContainer mDateWeekContainer;
    @BindView(R2.id.time_line_layer)
    TimeLinesLayer mTimeLine;
    @BindView(R2.id.chips_drag_layer)
    EventChipsDragLayer mEventChipsDragLayer;
    @BindView(R2.id.chips_layer)
    EventChipsViewLayer mEventChipsViewLayer;
    @BindView(R2.id.calendar_days_body)
    OverScrollView mScrollView;
    @BindView(R2.id.all_day_event_container)
    EventChipsContainer mEventChipsContainer;
    @BindView(R2.id.current_time)
    CurrentTimeLine mCurrentTime;
    @BindView(R2.id.days_bar)
    DaysBar mDaysBar;

    /**
     * Geometry shared with the child layers; null until the page first gets a nonzero size, which
     * computeTimeOffset checks for.
     */
    private EventChipsGridLine gridLine;
    /**
     * Distance subtracted from the current-time position when scrolling to it; recomputed on each
     * width change in onSizeChanged.
     */
    private int scrollOffset;
    private int timeLineOffset;
    private int numDays;
    private CalendarDate date;
    /**
     * Starts as the moment initView runs and is replaced by setToday; compared with date to decide
     * whether the current-time line shows and whether the first layout scrolls to it.
     */
    private CalendarDate today;

    /**
     * Sets, so registering the same listener twice still delivers each event once, in no fixed
     * order.
     */
    private HashSet<CalendarDaysContract.OnEventSelected> eventSelectedListeners = new HashSet<>();
    private HashSet<CalendarDaysContract.OnEventDrag> eventDragListeners = new HashSet<>();
    /**
     * Given to the drag layer in initView; forwards each selection to every listener first, then
     * highlights or clears the chosen minute range on the time lines.
     */
    private CalendarDaysContract.OnEventSelected eventSelectedCallback = new CalendarDaysContract.OnEventSelected() {
        @Override
        public void onSelected(int type, int beginMinuteOfDay, int endMinuteOfDay) {
            for (CalendarDaysContract.OnEventSelected s : eventSelectedListeners) {
                s.onSelected(type,beginMinuteOfDay,endMinuteOfDay);
            }
            mTimeLine.setChooseBegin(beginMinuteOfDay);
            mTimeLine.setChooseEnd(endMinuteOfDay);
        }

        @Override
        public void onUnselected() {
            for (CalendarDaysContract.OnEventSelected s : eventSelectedListeners) {
                s.onUnselected();
            }
            mTimeLine.clearChoose();
        }
    };
    /**
     * Also given to the drag layer; besides forwarding to listeners, including the one passed to
     * the constructor, it turns page scrolling off for the whole drag and back on when it ends.
     */
    private CalendarDaysContract.OnEventDrag eventDragCallback = new CalendarDaysContract.OnEventDrag() {
        // Created on the first handle move and reused for later drags; onEventDragEnd stops it
        // only if it was ever created.
        private AutoScroller autoScroller;
        @Override
        public void onEventDragStart() {
            for (CalendarDaysContract.OnEventDrag c : eventDragListeners){
                c.onEventDragStart();
            }
            mScrollView.disableScroll();
        }

        @Override
        public void onEventDragEnd() {
            for (CalendarDaysContract.OnEventDrag c : eventDragListeners){
                c.onEventDragEnd();
            }
            mScrollView.enableScroll();
            if (autoScroller != null){
                autoScroller.stop();
            }
        }

        @Override
        public void onEventHandleDragMove(int type, int offsetX, int offsetY) {
            for (CalendarDaysContract.OnEventDrag c : eventDragListeners){
                c.onEventHandleDragMove(type,offsetX,offsetY);
            }
            if (autoScroller == null){
                autoScroller = new AutoScroller(mScrollView);
            }
            // The latest vertical touch offset is stored before the scroller decides whether the
            // grid should move.
            autoScroller.updateTouchY(offsetY);
            autoScroller.scrollIfNeeded(offsetY);
        }
    };
    private CalendarDaysContract.ViewDependency viewDependency;

    public CalendarDaysPage(Context context, CalendarDaysContract.OnEventDrag c,Dragger d,
                            CalendarDaysContract.ViewDependency vd) {
        super(context);
        // Assigned before initView runs, because initView passes dragger and viewDependency on to
        // the child layers.
        dragger = d;
        viewDependency = vd;
        eventDragListeners.add(c);
        initView(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Height-only changes keep the existing grid and scroll offset; only a width change
        // rebuilds them.
        if (w != oldw) {
            updateGridLine(w, h);
            int[] scrollViewLocation = new int[2];
            mScrollView.getLocationInWindow(scrollViewLocation);
            // Half of the page height left below the scroll view's top in window coordinates, e.g.
            // a 1800 px page with the scroll view at y 300 gives 750, so the current-time line
            // lands 750 px below the visible top.
            scrollOffset = (getHeight() - scrollViewLocation[1]) / 2;
            // oldw of 0 marks the first layout, so the automatic scroll to now happens once and
            // only when the page shows today.
            if (oldw == 0) {
                if (today.sameDay(date)) {
                    scrollToCurrentTime();
                }
            }
        }
    }

    /**
     * Only the three-day mode shows the days bar; every other count collapses it.
     */
    private void applyDaysBarMode(int numDays) {
        if (numDays == 3) {
            showDaysBar();
        } else {
            hideDaysBar();
        }
    }


    public void setNumDays(int numDays) {
        this.numDays = numDays;
        mEventChipsViewLayer.setNumDays(numDays);
        mTimeLine.setNumDays(numDays);
        mDaysBar.setNumDays(numDays);
        // Rebuilds the grid at once if the page is already measured; otherwise the first
        // onSizeChanged builds it with the new count.
        relayout();
        applyDaysBarMode(numDays);
    }

    public CalendarDate getDate() {
        return date;
    }

    /**
     * offsetDays goes only to the date header; the chip layers and the all-day container receive
     * the date itself. The current-time line visibility is then refreshed for the new date.
     */
    public void setDate(CalendarDate date, int offsetDays) {
        this.date = date;
        mDateWeekContainer.bindDates(date, offsetDays);
        mEventChipsViewLayer.setDate(date);
        mEventChipsDragLayer.setDate(date);
        mEventChipsContainer.setDate(date);
        updateCurrentTimeVisibility();
    }

    public void stopTimeLine() {
        mTimeLine.disableCurrentDayHighlight();
    }

    private void relayout() {
        // The grid needs real dimensions; until the page has them, onSizeChanged builds it
        // instead.
        if (getWidth() > 0 && getHeight() > 0) {
            updateGridLine(getWidth(), getHeight());
        }
    }

    /**
     * Needs both today and date set; on the same day, the current-time line shows and the time
     * lines highlight the current day.
     */
    private void updateCurrentTimeVisibility() {
        if (today.sameDay(date)) {
            mCurrentTime.setVisibility(View.VISIBLE);
            mTimeLine.enableCurrentDayHighlight();
        } else {
            mCurrentTime.setVisibility(View.GONE);
            mTimeLine.disableCurrentDayHighlight();
        }
    }

    public void setEventChips(final SparseArray<List<DayEventChipViewData>> dayChips,
                               final SparseArray<List<AllDayEventChipViewData>> allDayChips) {
        // Chip views are prepared off the UI thread, then laid out on it
        CalendarThreadPool.getInstance().getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                mEventChipsContainer.assignChipViews(allDayChips);
                mEventChipsViewLayer.assignChipViews(dayChips);
                // Posting from inside the background task means layoutEvents runs only after both
                // assignChipViews calls have returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mEventChipsContainer.layoutEvents(allDayChips);
                        mEventChipsViewLayer.layoutEvents(dayChips);
                    }
                });
            }
        });
    }

    /**
     * Recycles the chip views of both the all-day container and the timed chip layer.
     */
    public void clearEventChips(){
        EventChipView.recycleChipViews(mEventChipsContainer);
        EventChipView.recycleChipViews(mEventChipsViewLayer);
    }

    /**
     * Only stores today and passes it to the current-time line; visibility is refreshed by the
     * next setDate, not here.
     */
    public void setToday(CalendarDate today) {
        this.today = today;
        mCurrentTime.setToday(today);}

    public EventChipsDragLayer getEventChipsDragLayer() {
        return mEventChipsDragLayer;
    }

    public EventChipsViewLayer getEventChipsLayer() {
        return mEventChipsViewLayer;
    }

    public EventChipsContainer getEventChipsContainer() {
        return mEventChipsContainer;
    }

    /**
     * Null until the first layout with a nonzero size.
     */
    public EventChipsGridLine getEventChipsGridLine() {
        return gridLine;
    }

    public TimeLinesLayer getTimeLine() {
        return mTimeLine;
    }

    public OverScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Removing the top margin moves the grid up into the space the collapsed bar leaves.
     */
    public void hideDaysBar() {
        mDaysBar.collapse();
        ((LayoutParams) mScrollView.getLayoutParams()).topMargin = 0;
    }

    /**
     * Pushes the grid down by the dp_50 dimension so the expanded bar does not cover it; the
     * margin is written straight into the existing layout params.
     */
    public void showDaysBar() {
        mDaysBar.expand();
        ((LayoutParams) mScrollView.getLayoutParams()).topMargin = ResUtil.getDimensionPixelSize(R.dimen.dp_50);
    }

    /**
     * Scrolls smoothly so that the current-time line sits scrollOffset pixels below the top of the
     * visible area.
     */
    public void scrollToCurrentTime() {
        int timeLineTop = mCurrentTime.getTimeLineTop();
        scrollTo(timeLineTop - scrollOffset, true);
    }

    /**
     * Scrolls without animation to the hour row containing the given time; does nothing while the
     * grid is not built.
     */
    public void scrollToTime(long timeInSeconds) {
        int top = computeTimeOffset(timeInSeconds);
        if (top != -1) {
            scrollTo(top, false);
        }
    }

    /**
     * Returns -1 while gridLine is null. Otherwise it takes the local hour and minute of the
     * timestamp, e.g. 14:30 gives 870. It asks the grid for the rectangle from 870 to 930 in the
     * first column, then lifts its top by the hour label's text baseline. It also performs a
     * non-animated scroll to that top itself.
     */
    private int computeTimeOffset(long timeInSeconds) {
        int top = -1;
        if (gridLine != null) {
            CalendarDate countDate = new CalendarDate().setTimeInSeconds(timeInSeconds);
            int weedInMinute = countDate.getHour() * 60 + countDate.getMinute();
            RectF timeLineRect = gridLine.getEventRect(0, weedInMinute, weedInMinute + 60);
            top = (int) (timeLineRect.top - mTimeLine.getTextBaseLine());
            scrollTo(top, false);
        }
        return top;
    }

    /**
     * Converts y into scroll-view coordinates by subtracting the top over-scroll distance, then
     * clamps it so it never goes above that area. With a distance of 100, y 50 gives -50, and y
     * -200 gives -300, which is clamped to -100.
     */
    private void scrollTo(final int y, final boolean smooth) {
        final int realY = y - mScrollView.getTopOverScrollDistance();
        final int clamped = Math.max(realY, -mScrollView.getTopOverScrollDistance());
        // A height of zero means the scroll view has not been laid out yet.
        if (mScrollView.getHeight() <= 0) {
            // Not laid out yet: scroll once the first layout pass is done
            final ViewTreeObserver observer = mScrollView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the deferred scroll runs once, on the first layout pass
                    // only.
                    observer.removeOnGlobalLayoutListener(this);
                    if (smooth) {
                        mScrollView.smoothScrollTo(0, clamped);
                    } else {
                        mScrollView.scrollToOffset(0, clamped);
                    }
                }
            });
        } else {
            if (smooth) {
                mScrollView.smoothScrollTo(0, clamped);
            } else {
                mScrollView.scrollToOffset(0, clamped);
            }
        }
    }

    /**
     * Passed to both the drag layer and the chip layer in initView.
     */
    private Dragger dragger;

    /**
     * The bound view fields are used right after bindView, so the layout must be inflated and the
     * fields filled before any wiring below.
     */
    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.page_calendar_days, this);
        if (viewDependency != null){
            viewDependency.bindView(this,v);
        }
        mEventChipsDragLayer.setEventOnSelected(eventSelectedCallback);
        mEventChipsDragLayer.setEventDrag(eventDragCallback);
        mEventChipsDragLayer.setDragger(dragger);
        mEventChipsDragLayer.setEventChipsLayer(mEventChipsViewLayer);
        mEventChipsDragLayer.setViewDependency(viewDependency);
        mEventChipsViewLayer.setDragger(dragger);
        mEventChipsViewLayer.setViewDependency(viewDependency);


        // The date header's OnEventSelected protocol joins the listener set, so it hears every
        // selection and unselection.
        eventSelectedListeners.add(mDateWeekContainer.getProtocol(CalendarDaysContract.OnEventSelected.class));

        today = new CalendarDate();

        mEventChipsContainer.setViewDependency(viewDependency);
        mDateWeekContainer.setDateTypeface(viewDependency.getTypeface());
    }

    /**
     * Builds a new grid from numDays and the page size with fixed dp sizes: a 40 dp time column
     * with 7 dp padding, 50 dp per hour, 0.5 dp lines, 5 dp chip padding and 1 dp between chips.
     * Handing the same instance to all four layers keeps their positions in agreement.
     */
    private void updateGridLine(int width, int height) {
        EventChipsGridLine gridLine = new EventChipsGridLine.Builder()
                .numDays(numDays)
                .height(height)
                .width(width)
                .gridLineWidth(UIUtils.dp2px(getContext(), 0.5f))
                .chipPadding(UIUtils.dp2px(getContext(), 5f))
                .timeColumnWidth(UIUtils.dp2px(getContext(), 40f))
                .timeColumnPadding(UIUtils.dp2px(getContext(), 7f))
                .hourHeight(UIUtils.dp2px(getContext(), 50f))
                .chipGap(UIUtils.dp2px(getContext(), 1f))
                .build();
        this.gridLine = gridLine;
        mEventChipsDragLayer.setEventChipsGridLine(gridLine);
        mTimeLine.setEventChipsGridLine(gridLine);
        mCurrentTime.setEventChipsGridLine(gridLine);
        mEventChipsViewLayer.setEventChipsGridLine(gridLine);
        // timeLineOffset is the top of the 8:00 to 9:00 slot in the first column, raised by the
        // label baseline, in the same way that computeTimeOffset places an hour.
        RectF rectF = gridLine.getEventRect(0, 8 * 60, 9 * 60);
        timeLineOffset = (int) rectF.top;
        timeLineOffset = (int) (timeLineOffset - mTimeLine.getTextBaseLine() );
    }

}
