/*
 * Renders a day cell by stamping one inflated view onto a caller's Canvas instead of placing it in
 * a window. drawDay stores the Day, re-measures the view with unconstrained specs, shifts the
 * canvas to that day's column and row, draws, and restores the canvas, so a single instance can
 * paint many days in turn.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.calendarView.list.viewdata.Day;

public abstract class BaseDayView extends LinearLayout implements IDayRender {
    protected Context context;
    protected int layoutResId;
    protected Day currentDay;

    public BaseDayView(Context context, int resourceId) {
        super(context);
        setupLayoutResource(resourceId);
        this.context = context;
        this.layoutResId = resourceId;
    }

    /**
     * Inflating with this as the root attaches the layout as children of this view. The root then
     * gets an unconstrained measure and layout before any day is bound.
     */
    private void setupLayoutResource(int layoutResId) {
        View childLayout = LayoutInflater.from(getContext()).inflate(layoutResId, this);
        childLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        childLayout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.currentDay = day;
        measureAndLayout();
        // Saving and restoring by count keeps the translation from leaking into whatever the
        // caller draws next.
        int saveCount = canvas.save();
        canvas.translate(calculateOffsetX(canvas, day), day.getJulianDay() * getMeasuredHeight());
        draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Splits the canvas into seven equal columns and centers the view in the column given by
     * day.getPosition(). For a 700 px canvas and a 52 px view, column 2 gives 2 * 100 + 24 = 224.
     */
    private int calculateOffsetX(Canvas canvas, Day day) {
        int cellWidth = canvas.getWidth() / 7;
        int insetX = (cellWidth - getMeasuredWidth()) / 2;
        int offsetX = day.getPosition() * cellWidth + insetX;
        return offsetX;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
