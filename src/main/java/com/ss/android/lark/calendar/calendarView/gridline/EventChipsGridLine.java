package com.ss.android.lark.calendar.calendarView.gridline;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The geometry of a days page: a time column on the left, then one column per day; the day runs
 * from the grid's top (the time labels' padding) down, one hourHeight per hour. All positions are
 * in the page's layers' coordinates. Times snap to quarter hours.
 */
public class EventChipsGridLine {

    private static final int MINUTES_PER_DAY = 24 * 60;
    private static final int SNAP_MINUTES = 15;

    private final int numDays;
    private final int width;
    private final int height;
    private final int gridLineWidth;
    private final int chipPadding;
    private final int timeColumnWidth;
    private final int timeColumnPadding;
    private final int hourHeight;
    private final int chipGap;
    private final float columnWidth;

    private EventChipsGridLine(Builder builder) {
        this.numDays = Math.max(1, builder.numDays);
        this.width = builder.width;
        this.height = builder.height;
        this.gridLineWidth = builder.gridLineWidth;
        this.chipPadding = builder.chipPadding;
        this.timeColumnWidth = builder.timeColumnWidth;
        this.timeColumnPadding = builder.timeColumnPadding;
        this.hourHeight = Math.max(1, builder.hourHeight);
        this.chipGap = builder.chipGap;
        this.columnWidth = Math.max(0, width - timeColumnWidth) / (float) numDays;
    }

    public int getNumDays() {
        return numDays;
    }

    public int getHourHeight() {
        return hourHeight;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    /** The top of 00:00. */
    public int getBoundaryTop() {
        return timeColumnPadding;
    }

    /** The bottom of 24:00. */
    public int getBoundaryBottom() {
        return timeColumnPadding + 24 * hourHeight;
    }

    /** Quarter hours in a day. */
    public int getRowCount() {
        return MINUTES_PER_DAY / SNAP_MINUTES;
    }

    /** The day column under x (0 to numDays - 1). */
    public int getColumnIndex(float x) {
        if (columnWidth <= 0) {
            return 0;
        }
        int column = (int) Math.floor((x - timeColumnWidth) / columnWidth);
        return Math.max(0, Math.min(numDays - 1, column));
    }

    private int columnLeft(int column) {
        return Math.round(timeColumnWidth + column * columnWidth);
    }

    private int minuteAtY(float y) {
        int minute = Math.round((y - timeColumnPadding) * 60f / hourHeight);
        return Math.max(0, Math.min(MINUTES_PER_DAY, minute));
    }

    private int yAtMinute(int minute) {
        return timeColumnPadding + Math.round(minute * hourHeight / 60f);
    }

    /** Seconds since the day's start at y. */
    public int getSecondsAtY(int y) {
        float seconds = (y - timeColumnPadding) * 3600f / hourHeight;
        return (int) Math.max(0, Math.min(MINUTES_PER_DAY * 60, seconds));
    }

    public long getTimeOffsetSeconds(int y) {
        return getSecondsAtY(y);
    }

    /** The quarter hour cell under the point (its column, its snapped start). */
    public Rect getCellRect(float x, float y) {
        int column = getColumnIndex(x);
        int minute = (minuteAtY(y) / SNAP_MINUTES) * SNAP_MINUTES;
        minute = Math.min(minute, MINUTES_PER_DAY - SNAP_MINUTES);
        int left = columnLeft(column);
        int top = yAtMinute(minute);
        return new Rect(left, top, Math.round(left + columnWidth), yAtMinute(minute + SNAP_MINUTES));
    }

    /** The cell of a chip at the point: as getCellRect. */
    public Rect getChipBounds(float x, int y) {
        return getCellRect(x, y);
    }

    /** The hour under the point, in its column: where a tap proposes a new event. */
    public Rect getHourRect(float x, float y) {
        int column = getColumnIndex(x);
        int minute = (minuteAtY(y) / 60) * 60;
        minute = Math.min(minute, MINUTES_PER_DAY - 60);
        int left = columnLeft(column);
        return new Rect(left, yAtMinute(minute), Math.round(left + columnWidth), yAtMinute(minute + 60));
    }

    /** Where an event from startMinute to endMinute of the column's day is drawn. */
    public RectF getEventRect(int column, int startMinute, int endMinute) {
        float left = columnLeft(column) + gridLineWidth;
        float right = columnLeft(column) + columnWidth - chipPadding;
        float top = yAtMinute(startMinute) + gridLineWidth;
        float bottom = Math.max(top, yAtMinute(endMinute) - chipGap);
        return new RectF(left, top, Math.max(left, right), bottom);
    }

    public static class Builder {
        private int numDays = 1;
        private int width;
        private int height;
        private int gridLineWidth;
        private int chipPadding;
        private int timeColumnWidth;
        private int timeColumnPadding;
        private int hourHeight = 1;
        private int chipGap;

        public Builder numDays(int numDays) {
            this.numDays = numDays;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder gridLineWidth(int gridLineWidth) {
            this.gridLineWidth = gridLineWidth;
            return this;
        }

        public Builder chipPadding(int chipPadding) {
            this.chipPadding = chipPadding;
            return this;
        }

        public Builder timeColumnWidth(int timeColumnWidth) {
            this.timeColumnWidth = timeColumnWidth;
            return this;
        }

        public Builder timeColumnPadding(int timeColumnPadding) {
            this.timeColumnPadding = timeColumnPadding;
            return this;
        }

        public Builder hourHeight(int hourHeight) {
            this.hourHeight = hourHeight;
            return this;
        }

        public Builder chipGap(int chipGap) {
            this.chipGap = chipGap;
            return this;
        }

        public EventChipsGridLine build() {
            return new EventChipsGridLine(this);
        }
    }
}
