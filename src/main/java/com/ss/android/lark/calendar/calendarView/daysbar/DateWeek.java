/*
 * A single day cell in the days bar, pairing a date text view and a weekday text view that are
 * looked up once inflation finishes. Setters forward text, color and typeface to those views and
 * do nothing if called before onFinishInflate has found them. Selection is kept in a flag and
 * shown in onDraw as a tinted fill plus a thin outline, both paints built once in the
 * constructors.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ColorUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.util.UIUtils;

public class DateWeek extends RelativeLayout {
    private Paint strokePaint;
    private int strokeWidth;

    private Paint shadowPaint;
    private int shadowWidth;

    private TextView dateView;
    private TextView weekView;
    private View divider;

    /**
     * Read only by onDraw; setSelected stores it and invalidates so the highlight appears or
     * disappears on the next frame.
     */
    private boolean selected = false;

    public DateWeek(Context context) {
        super(context);
        initPaints();
    }

    public DateWeek(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    /**
     * Like the other setters, this ignores the call while dateView is still null, that is before
     * onFinishInflate runs.
     */
    public void setDate(String date) {
        if (dateView != null) {
            dateView.setText(date);
        }
    }

    public void setDateTypeface(Typeface typeface) {
        if (dateView != null) {
            dateView.setTypeface(typeface);
        }
    }

    public void setDateColor(int color) {
        if (dateView != null) {
            dateView.setTextColor(color);
        }
    }

    public void setWeek(String week) {
        if (weekView != null) {
            weekView.setText(week);
        }
    }

    public void setWeekColor(int color) {
        if (weekView != null) {
            weekView.setTextColor(color);
        }
    }


    /**
     * INVISIBLE, unlike GONE, keeps the divider's space in the layout so the cell's size does not
     * change.
     */
    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A selected cell is tinted with the shadow paint and outlined with the stroke paint, the
        // outline inset by half its width so that it stays inside the cell.
        if (selected) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
            float inset = strokeWidth / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, strokePaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = findViewById(R.id.days_date);
        weekView = findViewById(R.id.days_week);
        divider = findViewById(R.id.divider);
    }

    private void initPaints() {
        // Both widths are given in dp and converted to pixels for the current screen density.
        strokeWidth = UIUtils.dp2px(getContext(), 0.5f);
        shadowWidth = UIUtils.dp2px(getContext(), 5f);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ResUtil.getColor(R.color.red_d50000));

        shadowPaint = new Paint();
        shadowPaint.setStrokeWidth(shadowWidth);
        shadowPaint.setColor(ColorUtil.withAlpha(ResUtil.getColor(R.color.lkui_blue_6), 0.1));

        // ViewGroups skip onDraw by default; without this the selection highlight would never be
        // drawn.
        setWillNotDraw(false);
    }
}
