/*
 * Places the chips of a days page's timed events as children of this FrameLayout, each positioned
 * by margins that the page's EventChipsGridLine and the chip's layout give. layoutEvents needs
 * both a geometry and a date before it places anything; it keeps the last chip map so that a later
 * setEventChipsGridLine places the same chips again. Each placement first hands the layer's
 * current chips to EventChipView.recycleChipViews, then adds one view per chip of the shown days.
 * A tap asks viewDependency to start the event detail intent, movable chips are registered with
 * the dragger, and setDraggingView fades the chip being dragged.
 */
package com.ss.android.lark.calendar.calendarView.gridline;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.dragger.Dragger;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.dragdrop.DragTargetOptionBuilder;
import com.ss.android.lark.calendar.calendarView.entity.DayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.service.entity.InstanceLayout;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;

import java.util.List;

/**
 * The layer of a days page that holds the chips of the timed events: each day's chips in its
 * column, side by side where they overlap (their InstanceLayout: x offset and width in thousandths
 * of the column, y offset and height in minutes of the day). A tap opens the event; a long press
 * picks a movable chip up for dragging.
 */
public class EventChipsViewLayer extends FrameLayout {

    /**
     * The full column width in layout units: xOffset and width are read as fractions of this. For
     * example, xOffset 500 and width 500 give the right half of the column.
     */
    public static final int LAYOUT_WIDTH_UNITS = 1000;

    /**
     * The number of columns filled, counted from date's Julian day; the chip maps are keyed by
     * Julian day.
     */
    private int numDays = 1;
    private CalendarDate date;
    private EventChipsGridLine gridLine;
    private Dragger dragger;
    private CalendarDaysContract.ViewDependency viewDependency;
    /**
     * The map last passed to layoutEvents, kept even when placing had to wait, so a new geometry
     * can place it again.
     */
    private SparseArray<List<DayEventChipViewData>> pendingChips;
    /**
     * The view faded by setDraggingView; it gets full alpha back when another view takes its
     * place.
     */
    private View draggingView;

    public EventChipsViewLayer(Context context) {
        this(context, null);
    }

    public EventChipsViewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public void setDate(CalendarDate date) {
        this.date = date;
    }

    public void setDragger(Dragger dragger) {
        this.dragger = dragger;
    }

    public void setViewDependency(CalendarDaysContract.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    /** A new geometry (size or day count changed): the chips are placed again. */
    public void setEventChipsGridLine(EventChipsGridLine gridLine) {
        this.gridLine = gridLine;
        // Without this replay, chips passed in before the geometry existed would never be shown.
        if (pendingChips != null) {
            layoutEvents(pendingChips);
        }
    }

    /** Gives each chip of the shown days a view (not yet in the layer). */
    public void assignChipViews(SparseArray<List<DayEventChipViewData>> dayChips) {
        // Without a date there is no range of days to walk, so nothing is assigned.
        if (dayChips == null || date == null) {
            return;
        }
        int first = date.getJulianDay();
        for (int day = first; day < first + numDays; day++) {
            List<DayEventChipViewData> chips = dayChips.get(day);
            if (chips == null) {
                continue;
            }
            for (DayEventChipViewData chip : chips) {
                // A chip that already has a view keeps it, so this can be called again for the
                // same data.
                if (chip.getChipView() == null) {
                    chip.setChipView(new EventChipView(getContext(), 1));
                }
            }
        }
    }

    /** Places the chips of the shown days; the ones placed before go. */
    public void layoutEvents(SparseArray<List<DayEventChipViewData>> dayChips) {
        // Stored before the checks so that a call made before the geometry or the date is set is
        // not lost.
        pendingChips = dayChips;
        if (gridLine == null || date == null) {
            return;
        }
        // The old chips leave the layer even when dayChips is null, which leaves the layer empty.
        EventChipView.recycleChipViews(this);
        if (dayChips == null) {
            return;
        }
        int first = date.getJulianDay();
        float columnWidth = gridLine.getColumnWidth();
        for (int day = first; day < first + numDays; day++) {
            List<DayEventChipViewData> chips = dayChips.get(day);
            if (chips == null) {
                continue;
            }
            // The column is the day's offset from the page's first day: the third shown day goes
            // in column 2.
            int column = day - first;
            for (final DayEventChipViewData chip : chips) {
                EventChipView chipView = chip.getChipView();
                if (chipView == null) {
                    chipView = new EventChipView(getContext(), 1);
                }
                InstanceLayout layout = chip.getLayout();
                int startMinute;
                int endMinute;
                float xOffset = 0;
                float width = LAYOUT_WIDTH_UNITS;
                // With a layout, yOffset and height are minutes of the day; a width of zero or
                // less counts as the whole column.
                if (layout != null) {
                    startMinute = (int) layout.getYOffset();
                    endMinute = startMinute + (int) layout.getHeight();
                    xOffset = layout.getXOffset();
                    width = layout.getWidth() > 0 ? layout.getWidth() : LAYOUT_WIDTH_UNITS;
                } else {
                    // Without a layout an event spanning days is cut to this day: an event from
                    // 22:00 the day before to 02:00 this day is drawn from minute 0 to minute 120,
                    // and one running past midnight ends at 1440.
                    startMinute = chip.getStartDay() < day ? 0 : chip.getStartMinute();
                    endMinute = chip.getEndDay() > day ? 24 * 60 : chip.getEndMinute();
                }
                // At least 15 minutes, so an event of no length still gets a quarter hour chip;
                // getEventRect applies the grid line, padding and gap insets.
                RectF rect = gridLine.getEventRect(column, startMinute, Math.max(endMinute, startMinute + 15));
                float columnLeft = rect.left;
                // Column width 200 with xOffset 500 and width 500 puts left at rect.left + 100 and
                // right at left + 100, capped at rect.right so the last chip of a row stays inside
                // the padding.
                float left = columnLeft + columnWidth * xOffset / LAYOUT_WIDTH_UNITS;
                float right = Math.min(rect.right, left + columnWidth * width / LAYOUT_WIDTH_UNITS);
                // Both sizes are at least one pixel, so a very short or narrow chip still exists
                // as a view.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        Math.max(1, Math.round(right - left)), Math.max(1, Math.round(rect.height())));
                lp.leftMargin = Math.round(left);
                lp.topMargin = Math.round(rect.top);
                chipView.bindData(chip);
                // The listener holds this chip, so each view opens the event it was bound to here.
                chipView.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (viewDependency != null) {
                            viewDependency.startIntent(EventDetailActivityHelper.buildEventDetailIntent(v.getContext(), chip));
                        }
                    }
                });
                addView(chipView, lp);
                // Only movable chips, and only when a dragger is set, can be picked up, by a long
                // press.
                if (dragger != null && chip.isMovable()) {
                    dragger.addDragTarget(chipView,
                            DragTargetOptionBuilder.build(DragTargetOptionBuilder.Style.LONG_PRESS_NO_DRAG_EXIT_HINT));
                }
            }
        }
    }

    /** The chip being dragged stays in place, faded, while its floating copy moves. */
    public void setDraggingView(View view) {
        // The chip faded before gets its full alpha back before the new one is faded.
        if (draggingView != null && draggingView != view) {
            draggingView.setAlpha(1f);
        }
        draggingView = view;
        // Only a chip that is a child of this layer is faded to 0.3; any other view is recorded
        // but left as it is.
        if (view instanceof EventChipView && view.getParent() == this) {
            view.setAlpha(0.3f);
        }
    }
}
