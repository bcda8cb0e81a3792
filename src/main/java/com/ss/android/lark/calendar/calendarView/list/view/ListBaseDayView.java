/*
 * Day cell for the calendar list built on BaseDayView: it inflates calendar_list_day_view and
 * shows the month day plus a row of event dots. It rebinds from currentDay each time it is
 * measured, so drawDay paints whichever day it was given. Subclasses choose colors and styles
 * through bindStates and bindDots, using addDotView to add each dot.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public abstract class ListBaseDayView extends BaseDayView {
    protected TextView dayText;
    protected LinearLayout dotContainer;
    protected Typeface typeface;

    public ListBaseDayView(Context context) {
        super(context, R.layout.calendar_list_day_view);
        this.dayText = findViewById(R.id.date_day);
        this.dotContainer = findViewById(R.id.dot_container);
    }

    @Override
    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        dayText.setTypeface(typeface);
    }

    @Override
    public int getCellViewWidth() {
        return UIUtils.dp2px(getContext(), 52.0F);
    }

    @Override
    public int getCellViewHeight() {
        return UIUtils.dp2px(getContext(), 36.0F);
    }

    /**
     * Needs currentDay, which drawDay sets just before calling this. Binding first makes the
     * measured size match the day's text and dots.
     */
    @Override
    public void measureAndLayout() {
        bindDate(currentDay.getDate(), currentDay.getSelectState(), currentDay.getDateState(),
                currentDay.getMonthState(),
                currentDay.getEventIndexes());
        super.measureAndLayout();
    }

    protected void bindDate(CalendarDate date, CalendarAttr.SelectState selectState, CalendarAttr.DateState dateState,
                            CalendarAttr.MonthState monthState, List<Integer> eventIndexes) {
        dayText.setText(String.valueOf(date.getMonthDay()));
        bindStates(monthState, selectState, dateState);
        // Dots show only for an unselected day with at least one event index. The container is
        // cleared first because the same view is rebound for each drawn day, and INVISIBLE keeps
        // its space so the cell height does not change.
        if (CollectionUtils.isNotEmpty(eventIndexes) && selectState == CalendarAttr.SelectState.UN_SELECT) {
            dotContainer.setVisibility(View.VISIBLE);
            dotContainer.removeAllViews();
            bindDots(eventIndexes, dateState, monthState);
        } else {
            dotContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one 4 dp dot in the given color, centered horizontally with 1 dp on each side, so each
     * dot takes 6 dp of width.
     */
    protected void addDotView(int backgroundColor) {
        GradientDrawable shapeDrawable = ViewUtil.createShapeDrawable(backgroundColor, 0, 0);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(shapeDrawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(getContext(), 4.0F), UIUtils.dp2px(getContext(), 4.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(UIUtils.dp2px(getContext(), 1.0F), 0, UIUtils.dp2px(getContext(), 1.0F), 0);
        dotContainer.addView(imageView, params);
    }

    protected abstract void bindStates(CalendarAttr.MonthState monthState, CalendarAttr.SelectState selectState, CalendarAttr.DateState dateState);

    protected abstract void bindDots(List<Integer> eventIndexes, CalendarAttr.DateState dateState, CalendarAttr.MonthState monthState);
}
