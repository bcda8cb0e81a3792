/*
 * Draws a round read-state mark in the padded area from two inputs, the state and the read share,
 * each set by a chainable setter that redraws. onDraw takes the largest square that fits inside
 * the padding and insets it by half the stroke. Then, by state, it draws an outline ring in
 * COLOR_UNREAD, a ring with a filled wedge from the top, or a filled disc with a white tick.
 * Urgent states use COLOR_URGENT, the rest COLOR_NORMAL.
 */
package com.ss.android.lark.widget.readstate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small read-state mark next to a sent message: an empty ring while nobody has read it, the
 * ring filled clockwise by the read share while some have, a full disc with a tick once all have;
 * blue for a normal message, red for an urgent one.
 */
public class ReadUnreadStateView extends View {
    private static final int COLOR_NORMAL = Color.rgb(0x33, 0x70, 0xFF);
    private static final int COLOR_URGENT = Color.rgb(0xF5, 0x4A, 0x45);
    private static final int COLOR_UNREAD = Color.rgb(0xBB, 0xBF, 0xC4);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path tick = new Path();
    private ReadUnreadState.STATE state = ReadUnreadState.STATE.UNREAD;
    /**
     * Kept between 0 and 1 by setReadPercent; only the partly-read states draw it.
     */
    private double readPercent;

    public ReadUnreadStateView(Context context) {
        super(context);
    }

    public ReadUnreadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadUnreadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadUnreadStateView setState(ReadUnreadState.STATE state) {
        // Null becomes UNREAD, so the switch in onDraw never receives null.
        this.state = state == null ? ReadUnreadState.STATE.UNREAD : state;
        invalidate();
        return this;
    }

    /**
     * The read share (0 to 1) drawn in the partly-read states.
     */
    public ReadUnreadStateView setReadPercent(double readPercent) {
        // Out-of-range shares are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0, so the arc
        // sweeps at most a full turn.
        this.readPercent = Math.max(0, Math.min(1, readPercent));
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mark is a square the size of the smaller padded side; a view with no room draws
        // nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is an eighth of the side but at least 1 px, e.g. a 24 px side gives 3 px.
        float stroke = Math.max(1f, size / 8f);
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // ring's outer edge inside the square; with side 24, stroke 3 and no padding, the bounds
        // run from 1.5 to 22.5.
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        boolean urgent = state == ReadUnreadState.STATE.PORTION_READ_URGENT || state == ReadUnreadState.STATE.ALL_READ_URGENT;
        // UNREAD also gets COLOR_NORMAL here, but its branch below sets COLOR_UNREAD itself.
        int color = urgent ? COLOR_URGENT : COLOR_NORMAL;
        switch (state) {
            case ALL_READ_NORMAL:
            case ALL_READ_URGENT:
                // The paint is shared by all branches, so each one sets the style, colour and,
                // where it strokes, the width before drawing.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawOval(bounds, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(Color.WHITE);
                tick.reset();
                // The tick's points are fractions of the bounds, so it scales with the view.
                tick.moveTo(bounds.left + bounds.width() * 0.28f, bounds.centerY());
                tick.lineTo(bounds.left + bounds.width() * 0.45f, bounds.top + bounds.height() * 0.68f);
                tick.lineTo(bounds.left + bounds.width() * 0.74f, bounds.top + bounds.height() * 0.34f);
                canvas.drawPath(tick, paint);
                break;
            case PORTION_READ_NORMAL:
            case PORTION_READ_URGENT:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(color);
                canvas.drawOval(bounds, paint);
                paint.setStyle(Paint.Style.FILL);
                // Starts at -90 degrees, the top, and sweeps clockwise as a filled wedge to the
                // centre, over the ring and in the same colour; a share of 0.25 sweeps 90 degrees,
                // to three o'clock.
                canvas.drawArc(bounds, -90f, (float) (360 * readPercent), true, paint);
                break;
            // Covers UNREAD, the only state left.
            default:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(COLOR_UNREAD);
                canvas.drawOval(bounds, paint);
                break;
        }
    }
}
