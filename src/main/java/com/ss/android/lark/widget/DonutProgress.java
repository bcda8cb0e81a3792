/*
 * Custom view whose setters each change one paint or value and then call invalidate. onDraw paints
 * everything from that state: an inner disc, then the unfinished arc, then the finished arc on top
 * starting at twelve o'clock, then the optional drawable and the percentage.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (of max), over an inner disc; an
 * optional drawable in the middle and, if shown, the percentage as text.
 */
public class DonutProgress extends View {
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private int progress;
    private boolean showText = true;
    private Drawable innerDrawable;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        // Colour 0 is fully transparent, so the inner disc cannot be seen until
        // setInnerBackgroundColor gives it a colour.
        innerPaint.setColor(0);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The drawable shown in the middle of the ring. */
    public void setAttributeResourceId(int resId) {
        // Resource id 0 clears the drawable instead of loading one.
        innerDrawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setInnerBackgroundColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        // A max of zero or less is ignored, which keeps the division in onDraw from being by zero;
        // a progress above the new max is cut down to it.
        if (max > 0) {
            this.max = max;
            this.progress = Math.min(progress, max);
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /** The progress, from 0 to max; values outside are held at the ends. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        // Insetting by half the thicker stroke keeps the whole stroke inside the view: at a width
        // of 100 and a stroke of 10, the ring runs from 5 to 95.
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float radius = Math.min(ring.width(), ring.height()) / 2;
        // The disc reaches the inner edge of the thicker stroke, so it fills the hole without
        // covering the ring.
        canvas.drawCircle(ring.centerX(), ring.centerY(), radius - stroke / 2, innerPaint);
        // Example: progress 25 of 100 gives a sweep of 90, so the finished arc runs from the top
        // (-90 degrees) to the right side, and the unfinished arc covers the other 270 degrees
        // from there.
        float sweep = 360f * progress / max;
        canvas.drawArc(ring, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(ring, -90, sweep, false, finishedPaint);
        if (innerDrawable != null) {
            int half = (int) (radius / 2);
            int cx = (int) ring.centerX();
            int cy = (int) ring.centerY();
            innerDrawable.setBounds(cx - half, cy - half, cx + half, cy + half);
            innerDrawable.draw(canvas);
        }
        if (showText) {
            // Shifting by half of ascent plus descent (ascent is negative) centres the text
            // vertically.
            float y = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            // Integer division rounds down: 33 of 200 shows 16%.
            canvas.drawText(progress * 100 / max + "%", ring.centerX(), y, textPaint);
        }
    }
}
