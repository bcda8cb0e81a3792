/*
 * Draws one week as a single custom view rather than as child views. The setters only store state
 * and call invalidate, and onDraw reads that state to paint the selection band, the day numbers
 * and up to three event bars per day. Touch handling maps the tap's x position to one of seven
 * equal columns and reports that day's date to the listener.
 */
package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;

import java.util.List;

/**
 * One week of a month page: seven days, each with its number (today in a circle, days of other
 * months faded, the selected day marked) and the titles of its first events. A tap reports the day.
 */
public class MonthRowView extends View {

    /**
     * Gets the row, the tapped column (0 to 6) and that column's date.
     */
    public interface OnDayClickListener {
        void onDayClicked(MonthRowView row, int column, CalendarDate date);
    }

    /**
     * At most this many event bars are drawn in a day; any further events are left out.
     */
    private static final int MAX_TITLES = 3;

    private CalendarDate weekStart;
    private int month = -1;
    private CalendarDate today;
    private boolean showTodayCircle = true;
    /**
     * -1 means no column is marked, since onDraw compares it with 0 to 6.
     */
    private int selectedCol = -1;
    private SparseArray<List<MonthEventChipViewData>> events;
    private OnDayClickListener dayClickListener;
    private final TextPaint numberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MonthRowView(Context context) {
        super(context);
        // Text sizes use scaledDensity so they follow the user's font scale.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        numberPaint.setTextSize(13 * scaled);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(10 * scaled);
    }

    public void setWeek(CalendarDate weekStart, int month) {
        this.weekStart = weekStart;
        this.month = month;
        invalidate();
    }

    public CalendarDate getWeekStart() {
        return weekStart;
    }

    public void setToday(CalendarDate today, boolean showTodayCircle) {
        this.today = today;
        this.showTodayCircle = showTodayCircle;
        invalidate();
    }

    /** Events by Julian day (the days of this week are looked up). */
    public void setEvents(SparseArray<List<MonthEventChipViewData>> events) {
        this.events = events;
        invalidate();
    }

    /** The column of the selected day, or -1. */
    public void setSelectedCol(int col) {
        this.selectedCol = col;
        invalidate();
    }

    public int getSelectedCol() {
        return selectedCol;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    /** The date of a column, or null before the week is set. */
    public CalendarDate getDate(int column) {
        return weekStart == null ? null : weekStart.addDay(column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A fixed height of 76 dp; resolveSize lets an exact or smaller parent limit win over it.
        int height = Math.round(76 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taking ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && weekStart != null && getWidth() > 0) {
            // The column is x * 7 / width, clamped to 0..6: on a 700 px row a tap at x = 350 gives
            // 3, and x = 700 gives 7, which is clamped to 6.
            int column = Math.max(0, Math.min(6, (int) (event.getX() * 7 / getWidth())));
            if (dayClickListener != null) {
                dayClickListener.onDayClicked(this, column, getDate(column));
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Only delegates; the tap path calls it so the standard click handling still runs.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (weekStart == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Each day takes a seventh of the width, and numbers sit on a baseline 18 dp from the top.
        float cell = getWidth() / 7f;
        float numberY = 18 * density;
        for (int col = 0; col < 7; col++) {
            CalendarDate date = weekStart.addDay(col);
            float cx = cell * col + cell / 2;
            boolean isToday = today != null && today.sameDay(date);
            // The selection band is drawn before the number so the number stays on top of it.
            if (col == selectedCol) {
                markPaint.setColor(Color.parseColor("#1F3370FF"));
                rect.set(cell * col, 0, cell * (col + 1), getHeight());
                canvas.drawRect(rect, markPaint);
            }
            // When the circle is hidden, today falls through to the in-month or other-month colour
            // like any other day.
            if (isToday && showTodayCircle) {
                markPaint.setColor(Color.parseColor("#3370FF"));
                // The circle is raised by a third of the text size so it sits around the digits
                // rather than centred on the baseline.
                canvas.drawCircle(cx, numberY - numberPaint.getTextSize() / 3, 11 * density, markPaint);
                numberPaint.setColor(Color.WHITE);
            } else {
                numberPaint.setColor(date.getMonth() == month ? Color.parseColor("#1F2329") : Color.parseColor("#8F959E"));
            }
            canvas.drawText(String.valueOf(date.getMonthDay()), cx, numberY, numberPaint);
            List<MonthEventChipViewData> dayEvents = events == null ? null : events.get(date.getJulianDay());
            // A day with no entry in the map gets only its number.
            if (dayEvents == null) {
                continue;
            }
            // Bars start 6 dp below the number's baseline and step by one line plus 1 dp: at
            // density 2 with 14 px font spacing they start at 48, 64 and 80 px.
            float y = numberY + 6 * density;
            float lineHeight = titlePaint.getFontSpacing();
            for (int i = 0; i < dayEvents.size() && i < MAX_TITLES; i++) {
                MonthEventChipViewData chip = dayEvents.get(i);
                markPaint.setColor(chip.getSkinEventColor());
                rect.set(cell * col + density, y, cell * (col + 1) - density, y + lineHeight);
                canvas.drawRoundRect(rect, 2 * density, 2 * density, markPaint);
                titlePaint.setColor(Color.WHITE);
                String title = chip.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // The title is cut with an ellipsis to the cell width less 4 dp and placed at
                    // y minus ascent, so its top lines up with the bar's top.
                    canvas.drawText(TextUtils.ellipsize(title, titlePaint, cell - 4 * density, TextUtils.TruncateAt.END).toString(),
                            cell * col + 2 * density, y - titlePaint.ascent(), titlePaint);
                }
                y += lineHeight + density;
            }
        }
    }
}
