/*
 * Shows one day's event chips as a vertical list inside a scroll view. setData stores the events
 * and the date and rebuilds the list at once, while refreshViewMask only redraws the chips already
 * there without rebuilding them.
 */
package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;

import java.util.List;

/**
 * The events of one day, listed under the selected week of a month page; a tap on one opens it.
 * A day without events says so.
 */
public class MonthDayPage extends FrameLayout {

    private final CalendarDaysContract.ViewDependency viewDependency;
    private final LinearLayout list;
    /**
     * Held as given, without a copy; getEvents returns this same list.
     */
    private List<MonthEventChipViewData> events;
    private CalendarDate date;

    public MonthDayPage(Context context, CalendarDaysContract.ViewDependency viewDependency) {
        super(context);
        this.viewDependency = viewDependency;
        ScrollView scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CalendarDate getDate() {
        return date;
    }

    public List<MonthEventChipViewData> getEvents() {
        return events;
    }

    public void setData(List<MonthEventChipViewData> events, CalendarDate date) {
        this.events = events;
        this.date = date;
        rebuild();
    }

    /** The past events are drawn faded: drawn again as time goes on. */
    public void refreshViewMask() {
        // Only invalidates each child so it draws again against the current time; the chips and
        // their data stay as they are.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).invalidate();
        }
    }

    private void rebuild() {
        // Cleared first so a second setData replaces the chips instead of adding to them.
        list.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density: at density 2.0 the padding is 16 px, and each chip is 88
        // px tall with 8 px above and below it.
        int padding = Math.round(8 * density);
        // A null list and an empty one both show the no-event text and no chips.
        if (events == null || events.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.Calendar_View_NoEvent);
            empty.setPadding(padding, padding, padding, padding);
            list.addView(empty);
            return;
        }
        // The final loop variable is captured by each chip's click listener, so each chip opens
        // its own event.
        for (final MonthEventChipViewData event : events) {
            EventChipView chipView = new EventChipView(getContext(), 2);
            chipView.bindData(event);
            // Debounced so a quick double tap does not open the detail screen twice; with no view
            // dependency a tap does nothing.
            chipView.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (viewDependency != null) {
                        viewDependency.startIntent(EventDetailActivityHelper.buildEventDetailIntent(v.getContext(), event));
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(44 * density));
            lp.setMargins(padding, padding / 2, padding, padding / 2);
            list.addView(chipView, lp);
        }
    }
}
