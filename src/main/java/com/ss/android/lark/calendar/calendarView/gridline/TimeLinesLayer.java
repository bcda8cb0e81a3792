/*
 * Draws the day view's time grid: hour labels in a left column, one horizontal line per hour
 * across each day column, an optional background for the current day, and up to two selection
 * labels placed from chip positions reported by an EventChipsGridLine. Height is fixed by the hour
 * count and padding, while width comes from the parent and is split evenly among numDays in
 * onMeasure. Setters store state and then invalidate, or request layout when the column width must
 * change.
 */
package com.ss.android.lark.calendar.calendarView.gridline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.util.UIUtils;

/**
 * 时间横线的 layer
 */
public class TimeLinesLayer extends FrameLayout {

    // 每天横线两端留出的空隙
    private int dayGap;

    // 线条画笔
    private Paint linePaint;

    // 线条宽度
    private int lineWidth;

    // 时间标题文字画笔
    private Paint labelPaint;

    private float textSize;

    private float topPadding;

    // 一个小时的高度
    private int hourHeight;

    // 需要展示的天数，默认 3 天
    private int numDays = 3;

    // 时间 title 列的宽度
    private int timeColumnWidth;

    // 一天的 宽度
    private int dayWidth;

    // 左侧时间列 baseline
    private float textBaseLine;

    public static final String[] HOUR_LABELS = {
            "0:00",
            "1:00",
            "2:00",
            "3:00",
            "4:00",
            "5:00",
            "6:00",
            "7:00",
            "8:00",
            "9:00",
            "10:00",
            "11:00",
            "12:00",
            "13:00",
            "14:00",
            "15:00",
            "16:00",
            "17:00",
            "18:00",
            "19:00",
            "20:00",
            "21:00",
            "22:00",
            "23:00",
            "24:00"
    };

    /**
     * 25 labels give 25 lines and 24 hour gaps, 0:00 through 24:00.
     */
    private static final int hourCount = HOUR_LABELS.length;

    private int totalHeight;

    private int measuredWidth;

    // 当前天的 index
    private int currentDayIndex;

    // 是否高亮当前天
    private boolean highlightCurrentDay;

    private Paint highlightPaint;

    private Paint chooseLabelPaint;

    // 判断长按 label 高度的工具
    private EventChipsGridLine eventChipsGridLine;

    /**
     * Chip order indices passed to getChipBounds; -1 means no label is drawn.
     */
    private int chooseBegin;

    private int chooseEnd;

    /**
     * Minutes per selection step; selection labels snap down to a multiple of it.
     */
    private int timeUnit = 15;

    public TimeLinesLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        labelPaint = new Paint();
        highlightPaint = new Paint();
        chooseLabelPaint = new Paint();
        init(context);
    }

    public TimeLinesLayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * drawSelectionLabel uses this whenever chooseBegin or chooseEnd is non-negative, so it must
     * be set before those are.
     */
    public void setEventChipsGridLine(EventChipsGridLine eventChipsGridLine) {
        this.eventChipsGridLine = eventChipsGridLine;
    }

    private void init(Context context) {
        hourHeight = UIUtils.dp2px(context, 50.0F);
        timeColumnWidth = UIUtils.dp2px(context, 40.0F);
        dayGap = UIUtils.dp2px(context, 2.5f);
        lineWidth = UIUtils.dp2px(context, .5f);
        textSize = UIUtils.dp2px(context, 12.0F);
        topPadding = UIUtils.dp2px(context, 7.0F);
        // 24 hour gaps plus topPadding above and below; if dp2px yields 50 and 7, that is 24*50 +
        // 7*2 = 1214.
        totalHeight = (hourCount - 1) * hourHeight + (int) Math.ceil(topPadding) * 2;
        setWillNotDraw(false);

        linePaint.setColor(context.getResources().getColor(R.color.lkui_grey_3));
        linePaint.setStrokeWidth(lineWidth);

        labelPaint.setColor(context.getResources().getColor(R.color.lkui_grey_5));
        labelPaint.setTextSize(textSize);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this puts the text's vertical centre at
        // topPadding, the y of the 0:00 line; each label is then centred on its line.
        textBaseLine = (int) (topPadding - (fm.top/2)  - (fm.bottom/ 2));

        highlightPaint.setColor(context.getResources().getColor(R.color.blue_30_F6F7F8));
        highlightPaint.setStyle(Paint.Style.FILL);


        chooseLabelPaint.setColor(context.getResources().getColor(R.color.blue_58a8ff));
        chooseLabelPaint.setTextSize(textSize);
        chooseLabelPaint.setStyle(Paint.Style.FILL);
        chooseLabelPaint.setTextAlign(Paint.Align.CENTER);
        chooseLabelPaint.setAntiAlias(true);
        chooseBegin = -1;
        chooseEnd = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer division leaves any remainder unused at the right, e.g. width 400, column 40, 3
        // days gives dayWidth 120.
        dayWidth = (measuredWidth - timeColumnWidth) / numDays;
        // The height spec is ignored; the layer is always totalHeight tall.
        setMeasuredDimension(measuredWidth, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight is painted after the grid, and selection labels last so they sit on top.
        drawGrid(canvas);
        if (highlightCurrentDay) {
            drawCurrentDayHighlight(canvas);
        }
        drawSelectionLabel(canvas, chooseBegin);
        drawSelectionLabel(canvas, chooseEnd);
    }

    private void drawSelectionLabel(Canvas canvas, int order) {
        if (order < 0) {
            return;
        }
        // 取 chip , 因为 chip 的布局顶部 margin 是经过计算的，可以用来推算 label 的高度
        int chipTop = eventChipsGridLine.getChipBounds(0.0F, order).top;
        // 由 chip 顶部位置换算出对应的时间（秒）
        int startDuration = eventChipsGridLine.getSecondsAtY(chipTop);
        // Pixels per timeUnit step: with hourHeight 50 and timeUnit 15, 50/60*15 = 12.5 rounds to
        // 13.
        int hourHeightTime = Math.round(hourHeight / 60f * timeUnit);
        int hourCount = startDuration / 3600;
        // Whole timeUnit steps within the hour, e.g. 37800 s gives hour 10 and 1800 s, 30 minutes,
        // 2 steps.
        int minuteCount = (startDuration % 3600) / 60 / timeUnit;
        if ((minuteCount * timeUnit) >= 60) {
            hourCount ++;
            minuteCount = 0;
        }
        // 算出该显示在哪里
        float initY = textBaseLine + hourCount * hourHeight + minuteCount * hourHeightTime;
        // Minutes are zero-padded, so 10:00 prints "10:00" and a 5-minute step prints "10:05"; the
        // hour is not padded, matching HOUR_LABELS.
        String text = hourCount + ":" + (((minuteCount * timeUnit) >= 10) ? (minuteCount * timeUnit) : "0" + (minuteCount * timeUnit)) ;
        canvas.drawText(text, timeColumnWidth/2, initY, chooseLabelPaint);
    }

    // 高亮当前天的背景
    private void drawCurrentDayHighlight(Canvas canvas) {
        // Index 0 is the first column right of the time column; with column 40 and dayWidth 120,
        // index 1 spans x 160 to 280 over the full height.
        canvas.drawRect(timeColumnWidth + currentDayIndex * dayWidth, 0, timeColumnWidth + (currentDayIndex + 1) * dayWidth, totalHeight, highlightPaint);
    }

    private void drawGrid(Canvas canvas) {
        int count = 0;
        while (count < hourCount) {

            //left
            canvas.drawText(HOUR_LABELS[count], timeColumnWidth / 2, textBaseLine + hourHeight * count, labelPaint);

            //right
            int j = 0;
            while (j < numDays) {
                // Each line starts dayGap past its column's left edge and ends at its right edge,
                // leaving a dayGap break between neighbouring days.
                float startX = timeColumnWidth + dayGap + (dayWidth * j);
                float startY = topPadding + hourHeight * count;
                float endX = startX + dayWidth - dayGap;
                float endY = startY;
                canvas.drawLine(startX, startY, endX, endY, linePaint);
                j++;
            }
            count++;
        }
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
        // Layout is requested because dayWidth is recomputed only in onMeasure; numDays must be
        // non-zero since it is a divisor there.
        requestLayout();
    }

    public void setCurrentDayIndex(int index) {
        currentDayIndex = index;
        invalidate();
    }

    public void setChooseBegin(int chooseBegin) {
        this.chooseBegin = chooseBegin;
        invalidate();
    }

    public void setChooseEnd(int chooseEnd) {
        this.chooseEnd = chooseEnd;
        invalidate();
    }

    public void clearChoose() {
        chooseEnd = -1;
        chooseBegin = -1;
        invalidate();
    }

    public void setTimeUnit(int timeUnit) {
        // Must be non-zero, since drawSelectionLabel divides by it.
        this.timeUnit = timeUnit;
        invalidate();
    }

    public void enableCurrentDayHighlight() {
        highlightCurrentDay = true;
        invalidate();
    }

    public void disableCurrentDayHighlight() {
        highlightCurrentDay = false;
        invalidate();
    }

    /**
     * Baseline of the 0:00 label; adding n * hourHeight gives the baseline for hour n.
     */
    public float getTextBaseLine() {
        return textBaseLine;
    }
}
