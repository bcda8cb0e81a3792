/*
 * Lays out all-day and multi-day event chips across numDays day columns, and collapses columns
 * with more than three rows behind a "more" label. Callers set the date, day count and view
 * dependency, call assignChipViews to take chip views from a pool, and then call layoutEvents.
 * Layout waits until the view has a non-zero width and is replayed from onSizeChanged.
 * layoutEvents groups events by start column, counts the occupied rows per column and places chips
 * by slot and lane. The inner click delegate then derives a collapse state and reports the
 * resulting height to every registered size listener, and tapping a more label toggles between the
 * collapsed and expanded sets of views.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.entity.AllDayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipViewPool;
import com.ss.android.lark.calendar.calendarView.gridline.SimpleViewPool;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 事件容器。包含：
 * 1. 事件布局调整
 * 2. 部分事件的折叠逻辑，以及监听整个Container的大小变化
 */
public class EventChipsContainer extends FrameLayout implements CalendarDaysContract.DaysConfig {
    /**
     * These sizes are in dp here and are converted to pixels in init. collapseThreshold is a row
     * count: a column with more than three occupied rows shows two rows of chips plus a more label
     * in the third.
     */
    private int chipHeight = 25;
    private int chipPadding = 2;
    private int maxHeight = 210;
    private int collapseThreshold = 3;

    /**
     * Set from onSizeChanged; while it is 0, layoutEvents only stores its input in pendingEvents.
     */
    private int width;
    /**
     * Collapsed container height of collapseThreshold rows, for example 3 × 25dp converted to
     * pixels.
     */
    private int expandedHeight;

    private int numDays;
    /**
     * Width of one day column in pixels (width / numDays); chip left margins and widths are
     * multiples of it.
     */
    private int columnWidth;

    private LayoutInflater inflater;
    private HashSet<IDaysBarContract.OnSizeChanged> sizeListeners = new HashSet<>();
    private ExpandableClickDelegate expandDelegate;

    private CalendarDate date;
    private CalendarDaysContract.ViewDependency viewDependency;

    private EventChipViewPool chipViewPool;

    // 布局完成后的view引用，便于展开伸缩时的view控制
    private List<View> chipViews = new ArrayList<>();
    /**
     * hiddenViews holds the chips placed in the collapsed area, which are visible only when
     * expanded. chipViews is filled only by addMoreLabel with the more labels, which are visible
     * only when collapsed.
     */
    private List<View> hiddenViews = new ArrayList<>();

    /**
     * Input held back while width is 0; onSizeChanged lays it out, and it is cleared as soon as a
     * real layout runs.
     */
    private SparseArray<List<AllDayEventChipViewData>> pendingEvents;
    /**
     * Events regrouped by start column index, 0 to numDays - 1, rebuilt by collectEvent on every
     * layout.
     */
    private SparseArray<List<AllDayEventChipViewData>> dayEvents = new SparseArray<>();

    public EventChipsContainer(Context context) {
        super(context);
        init(context);
    }

    public EventChipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The column width is recomputed only when the width changes, but pending events are laid
        // out on any size change.
        if (w != oldw) {
            this.width = w;
            columnWidth = width / numDays;
        }

        if (pendingEvents != null) {
            layoutEvents(pendingEvents);
        }
    }

    @Override
    public void setNumDays(int numDays) {
        this.numDays = numDays;
        updateColumnWidth();
    }

    public void setDate(CalendarDate date) {
        this.date = date;
    }

    public void setViewDependency(CalendarDaysContract.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    /**
     * Does nothing before the first measure, which leaves the column width to onSizeChanged.
     */
    private void updateColumnWidth() {
        if (width > 0) {
            columnWidth = width / numDays;
        }
    }

    // 复用 chipviews
    private void clearChips() {
        // Every EventChipView child returns to the pool before removeAllViews so that
        // assignChipViews can obtain it again; the more labels are plain TextViews and are
        // dropped. reset followed by refreshState reports state 16 with only the date bar height.
        int viewType = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EventChipView) {
                chipViewPool.recycle(viewType++, (EventChipView) view);
            }
        }
        removeAllViews();
        hiddenViews.clear();
        chipViews.clear();
        dayEvents.clear();
        expandDelegate.reset();
        expandDelegate.refreshState();
    }

    /**
     * 绑定 chipview，此时并没有把chipView添加到布局树中
     */
    public void assignChipViews(SparseArray<List<AllDayEventChipViewData>> allDayEvents) {
        // Takes one pooled view per event in the numDays days starting at the current date. This
        // must run before layoutEvents, because addChipView skips events that have no chip view.
        if (allDayEvents == null || allDayEvents.size() <= 0) {
            return;
        }

        final int julianDay = date.getJulianDay();
        List<AllDayEventChipViewData> events;
        for (int day = julianDay; day < julianDay + numDays; day++) {
            events = allDayEvents.get(day);
            if (CollectionUtils.isNotEmpty(events)) {
                for (AllDayEventChipViewData event : events) {
                    event.setChipView(chipViewPool.obtain(0));
                }
            }
        }
    }

    /**
     * 完成事件布局。
     * @param allDayEvents 按儒略日分组的事件 <code>SparseArray</code>
     */
    public void layoutEvents(SparseArray<List<AllDayEventChipViewData>> allDayEvents) {
        // Without a measured width there is no column width, so the input is kept and replayed
        // from onSizeChanged.
        if (width == 0) {
            pendingEvents = allDayEvents;
            return;
        }
        pendingEvents = null;

        // Null or empty input still clears the previous chips and reports the empty state to
        // listeners.
        if (allDayEvents == null || allDayEvents.size() <= 0) {
            clearChips();
            return;
        }

        clearChips();

        final int julianDay = date.getJulianDay();
        List<AllDayEventChipViewData> events;

        // 每一列当前已使用的行数
        SparseIntArray offsets = new SparseIntArray();
        // Each column starts at zero rows, and markOccupiedColumns increments these counts.
        for (int i = 0; i < numDays; i++) {
            offsets.put(i, 0);
        }

        // -1 means no event has been collected yet; finishLayout turns it into 0 rows.
        int maxLines = -1;
        for (int day = julianDay; day < julianDay + numDays; day++) {
            events = allDayEvents.get(day);
            if (CollectionUtils.isNotEmpty(events)) {
                for (AllDayEventChipViewData e : events) {
                    maxLines = collectEvent(maxLines, offsets, e);
                }
            }
        }

        finishLayout(maxLines, offsets);
    }

    /**
     * 收集事件数据
     * @param maxLines 当前最大的行数
     * @param offsets 当前已使用的空间
     * @param event 待处理事件
     * @return 计算完当前事件后，最新的最大行数
     */
    private int collectEvent(int maxLines, SparseIntArray offsets,
                             AllDayEventChipViewData event) {
        // Only events that are all-day or span days are collected; any other event adds neither
        // rows nor chips.
        if (event.isAllDay() || event.spansMultipleDays() || event.spansAtLeastOneDay()) {
            // 按事件起始列分组
            int day = (event.getColumn() + event.getRow()) - date.getJulianDay();
            // The column key is getColumn() + getRow() minus the first visible Julian day, clamped
            // so that negative keys become column 0. maxLines keeps the largest slot seen.
            maxLines = (event.getSlot() > maxLines) ? event.getSlot() : maxLines;

            day = Math.max(0, day);
            markOccupiedColumns(event, offsets);

            List<AllDayEventChipViewData> eventList = dayEvents.get(day);
            if (eventList == null) {
                eventList = new ArrayList<>();
                dayEvents.put(day, eventList);
            }
            eventList.add(event);
        }
        return maxLines;
    }

    /**
     * getRow() serves as the first column and getLane() as the number of columns covered, matching
     * addChipView. For example, row 1 with lane 3 adds one row to columns 1, 2 and 3.
     */
    private void markOccupiedColumns(AllDayEventChipViewData event, SparseIntArray offsets) {
        int columnIndex;
        for (int i = 0; i < event.getLane(); i++) {
            columnIndex = event.getRow() + i;
            offsets.put(columnIndex, offsets.get(columnIndex) + 1);
        }
    }

    private void init(Context context) {
        // Converted to pixels before expandedHeight is derived, so expandedHeight is also in
        // pixels.
        chipHeight = UIUtils.dp2px(context, (float) chipHeight);
        chipPadding = UIUtils.dp2px(context, (float) chipPadding);
        maxHeight = UIUtils.dp2px(context, (float) maxHeight);
        expandedHeight = collapseThreshold * chipHeight;
        expandDelegate = new ExpandableClickDelegate();
        inflater = LayoutInflater.from(context);
        // Pool of EventChipViews that assignChipViews draws from and clearChips refills;
        // getMaxSize reports 50.
        chipViewPool = new EventChipViewPool(new SimpleViewPool.ViewFactory() {
            @Override
            public Object create() {
                return newChipView();
            }

            public EventChipView newChipView() {
                return new EventChipView(context, 0);
            }

            @Override
            public int getMaxSize() {
                return 50;
            }
        });
    }

    public void addSizeChangedListener(IDaysBarContract.OnSizeChanged listener) {
        sizeListeners.add(listener);
    }

    public OnClickListener getExpandDelegate() {
        return expandDelegate;
    }

    private void finishLayout(int maxLines, SparseIntArray offsets) {
        // 按天放置事件
        layoutChips(maxLines, offsets);

        // For example, a highest slot of 4 gives 5 rows, so fullHeight is 5 × chipHeight and the
        // count is 5. That exceeds the threshold, and refreshState picks the collapsed state 4.
        int fullHeight = ((maxLines >= 0) ? (maxLines + 1) : 0);
        fullHeight *= chipHeight;
        expandDelegate.updateCounts(fullHeight, (maxLines >= 0) ? (maxLines + 1) : 0);

        expandDelegate.refreshState();
    }

    private void layoutChips(int maxLines, SparseIntArray offsets) {
        chipViews.clear();
        hiddenViews.clear();

        // 按天放置事件
        for (int c = 0; c < numDays; c++) {
            // dayEvents is keyed by start column, so a spanning chip is placed only once, while
            // offsets counts it in every column it covers.
            final List<AllDayEventChipViewData> eventsOfDay = dayEvents.get(c);
            final int eventRows = offsets.get(c);

            if (eventsOfDay != null) {
                int eventCount = eventsOfDay.size();
                for (int i = 0; i < eventCount; i++) {
                    final AllDayEventChipViewData e = eventsOfDay.get(i);

                    EventChipView chipView = addChipView(e);

                    if (chipView != null) {
                        final AllDayEventChipViewData data = e;
                        chipView.setVisibility(View.VISIBLE);
                        chipView.setOnClickListener(new DebouncingClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                viewDependency.startIntent(
                                        EventDetailActivityHelper
                                                .buildEventDetailIntent(v.getContext(), data));
                                CalendarHitPoint.clickAllDayEvent();
                            }
                        });
                        // With a threshold of 3, a column with 5 occupied rows hides the chips in
                        // slots 2, 3 and 4 and shows a label with count 5 - 3 + 1 = 3 in slot 2.
                        // One label is added for each hidden chip in the column.
                        if (eventRows > collapseThreshold && e.getSlot() >= (collapseThreshold - 1)) {
                            // 默认都收起，且处于折叠区域，设置为不可见
                            chipView.setVisibility(View.INVISIBLE);
                            hiddenViews.add(chipView);
                            addMoreLabel(c, eventRows);
                        }
                    }
                }
            } else {
                // A column where no event starts can still overflow from spanning events, so it
                // gets a label when its row count exceeds the threshold.
                if (maxLines >= collapseThreshold && eventRows > collapseThreshold) {
                    addMoreLabel(c, eventRows);
                }
            }
        }
    }

    private EventChipView addChipView(AllDayEventChipViewData event) {
        // 没有分配 chipView 的事件不放置
        EventChipView chipView = event.getChipView();
        if (chipView == null) {
            return null;
        }

        // The width covers getLane() columns minus chipPadding, which leaves a gap before the
        // neighbouring chip. The chip sits getRow() columns across and getSlot() rows down.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                columnWidth * event.getLane() - chipPadding, chipHeight);
        lp.leftMargin = event.getRow() * columnWidth;
        lp.topMargin = event.getSlot() * chipHeight;
        chipView.setLayoutParams(lp);
        chipView.bindData(event);
        chipView.setPadding(0, 0, 0, chipPadding);
        chipView.setBottomPaddingPx(chipPadding);

        addView(chipView, lp);

        return chipView;
    }

    private void addMoreLabel(int c, int rows) {
        // The count is the number of rows beyond the first two; the label sits in row index
        // collapseThreshold - 1 of column c.
        TextView moreLabel = createMoreLabel(
                rows - collapseThreshold + 1,
                c * columnWidth, (collapseThreshold - 1) * chipHeight);
        chipViews.add(moreLabel);
        addView(moreLabel);
    }

    private TextView createMoreLabel(int count, int left, int top) {
        TextView moreLabel = new TextView(getContext());
        moreLabel.setText(UIHelper.mustacheFormat(
                R.string.Calendar_Common_EventsLeft, "count", Integer.toString(count)));
        moreLabel.setTextColor(UIUtils.getColor(getContext(), R.color.lkui_grey_5));
        moreLabel.setTextSize(12f);

        LayoutParams lp =
                new LayoutParams(columnWidth - chipPadding, chipHeight);
        lp.leftMargin = left;
        lp.topMargin = top;
        moreLabel.setGravity(Gravity.CENTER_VERTICAL);
        moreLabel.setPadding(chipPadding, 0, 0, 0);
        moreLabel.setLayoutParams(lp);
        moreLabel.setOnClickListener(expandDelegate);
        return moreLabel;
    }


    /**
     * Keeps the collapse state shared by layoutChips, clearChips and the more labels, and it is
     * also exposed as the expand click listener.
     */
    class ExpandableClickDelegate implements View.OnClickListener {
        private int eventCount;
        private int fullHeight;
        // 状态：2 未超过折叠行数，4 显示展开按钮，8 显示收起按钮，16 无事件
        private int state = 2;

        public ExpandableClickDelegate() {
        }

        public void updateCounts(int fullHeight, int counts) {
            this.eventCount = counts;
            this.fullHeight = fullHeight;
        }

        public void reset() {
            fullHeight = 0;
            eventCount = 0;
            state = 16;
        }

        @Override
        public void onClick(View v) {
            // Only states 4 and 8 toggle; in states 2 and 16 a click changes nothing and sends no
            // size change.
            int containerHeight = 0;
            switch (state) {
                case 8:
                    // 收起
                    state = 4;
                    containerHeight = expandedHeight;
                    setViewsVisibility(chipViews, View.VISIBLE);
                    setViewsVisibility(hiddenViews, View.INVISIBLE);
                    break;
                case 4:
                    // 展开
                    state = 8;
                    // The expanded height is capped at maxHeight, which is 210dp in pixels.
                    containerHeight = Math.min(fullHeight, maxHeight);
                    setViewsVisibility(chipViews, View.INVISIBLE);
                    setViewsVisibility(hiddenViews, View.VISIBLE);
                    break;
                default:
                    return;
            }
            notifySizeChanged(containerHeight + IDaysBarContract.DAYS_DATE_BAR_HEIGHT);
        }

        public void refreshState() {
            int containerHeight = 0;
            // eventCount is a row count. From 1 to 3 rows, everything shows at full height; above
            // 3, the container collapses to expandedHeight; at 0, the state is 16 with a container
            // height of 0.
            if (eventCount > 0 && eventCount <= collapseThreshold) {
                // 行数未超过折叠阈值，不显示更多
                containerHeight = fullHeight;
                state = 2;
            } else if (eventCount > collapseThreshold) {
                containerHeight = expandedHeight;
                state = 4;
            } else {
                state = 16;
            }

            notifySizeChanged(containerHeight + IDaysBarContract.DAYS_DATE_BAR_HEIGHT);
        }

        private void notifySizeChanged(int containerHeight) {
            for (IDaysBarContract.OnSizeChanged handler : sizeListeners) {
                // Each listener receives the current date, the state and the height including the
                // date bar height; the call order follows HashSet iteration.
                handler.onSizeChanged(date, state, containerHeight);
            }
        }

        private void setViewsVisibility(List<View> chipViews, int visibility) {
            if (chipViews == null) return;
            for (View view : chipViews) {
                view.setVisibility(visibility);
            }
        }
    }
}
