package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * A round handle on an edge of the chip being edited: a white dot with a coloured ring, as tall as
 * the dot, spanning the chip's width. Subclasses place it (top or bottom) and the dot along it.
 */
public abstract class AbstractCircleDragHandle extends android.view.View {

    private static final float RADIUS_DP = 5f;

    protected int radius;
    protected int width;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractCircleDragHandle(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(RADIUS_DP * density);
        fill.setColor(Color.WHITE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * density);
        ring.setColor(Color.parseColor("#3370FF"));
    }

    public int getCircleRadius() {
        return radius;
    }

    /** The dot's colour: the chip's. */
    public void setCircleColor(int color) {
        ring.setColor(color);
        invalidate();
    }

    /** Where the dot's left edge is along the handle. */
    protected abstract int getCircleLeft();

    /** The handle's place in its EventChipDragHandle. */
    public abstract FrameLayout.LayoutParams buildLayoutParams();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getCircleLeft() + radius;
        float cy = getHeight() / 2f;
        float r = radius - ring.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, r, fill);
        canvas.drawCircle(cx, cy, r, ring);
    }
}
