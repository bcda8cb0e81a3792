/*
 * Draws a red line and dot at the current time's height on the grid, across the day columns. The
 * position is recomputed whenever the grid line or today is set and on each tick. The tick starts
 * when the view is attached, repeats every minute and stops when the view is detached. Until a
 * grid line is set, nothing is computed or drawn.
 */
package com.ss.android.lark.calendar.calendarView.gridline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;

import java.util.Calendar;

/**
 * The line of the time now across a days page (shown on the page of today), with a dot at the
 * start of the day columns. It moves every minute while shown.
 */
public class CurrentTimeLine extends View {

    private static final long MINUTE_MS = 60 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EventChipsGridLine gridLine;
    private CalendarDate today;
    private int timeLineTop;

    /**
     * Each run recomputes the line and then posts itself again one minute later; the ticks are
     * counted from attachment, not aligned to the clock's minutes.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            postDelayed(this, MINUTE_MS);
        }
    };

    public CurrentTimeLine(Context context) {
        this(context, null);
    }

    public CurrentTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F54A45"));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setEventChipsGridLine(EventChipsGridLine gridLine) {
        this.gridLine = gridLine;
        updateTime();
    }

    public void setToday(CalendarDate today) {
        this.today = today;
        updateTime();
    }

    public CalendarDate getToday() {
        return today;
    }

    /** The line's y in the page: the time now on the grid. */
    public int getTimeLineTop() {
        return timeLineTop;
    }

    /** Moves the line to the time now. */
    public void updateTime() {
        // Without a grid line the previous timeLineTop is kept and no redraw is asked for.
        if (gridLine == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        // Seconds since midnight are scaled to the hour height; at 9:30:00 with an hour height of
        // 60, 34200 * 60 / 3600 = 570, plus the boundary top.
        timeLineTop = gridLine.getBoundaryTop() + Math.round(seconds * gridLine.getHourHeight() / 3600f);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a single tick chain if the view is attached again.
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gridLine == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The day columns are taken to sit at the right edge, so the line starts at width less all
        // columns; a width of 1080 with 3 columns of 320 starts it at 120.
        float left = getWidth() - gridLine.getColumnWidth() * gridLine.getNumDays();
        // The dot has a radius of 3 dp and is centred on the start of the line.
        canvas.drawCircle(left, timeLineTop, 3 * density, paint);
        canvas.drawLine(left, timeLineTop, getWidth(), timeLineTop, paint);
    }
}
