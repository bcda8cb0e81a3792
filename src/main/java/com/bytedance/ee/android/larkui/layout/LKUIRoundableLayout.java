/*
 * Clips only the children, not the layout's own background, by wrapping dispatchDraw in a
 * rounded-rectangle clip. The border stroke is drawn afterwards so it lies on top of them. Radius
 * and border width are kept in dp and converted with the current display density on every draw.
 * Each setter invalidates, so a change shows on the next frame.
 */
package com.bytedance.ee.android.larkui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are clipped to a rounded rectangle (corner radius in dp), with an optional
 * hairline border of the given width (dp) drawn over them.
 */
public class LKUIRoundableLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float borderWidth;

    public LKUIRoundableLayout(Context context) {
        this(context, null);
    }

    public LKUIRoundableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LKUIRoundableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A translucent black is the fixed border color; no setter changes it.
        borderPaint.setColor(0x1F000000);
    }

    /** The corner radius, in dp. */
    public void setRadius(float radiusDp) {
        this.radius = radiusDp;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    /** The border's width, in dp; 0 draws none. */
    public void setBorderWidth(float borderWidthDp) {
        this.borderWidth = borderWidthDp;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        // The dp radius converted to pixels; at 0 or below the children are drawn without any
        // clip.
        float r = radius * density;
        if (r <= 0) {
            super.dispatchDraw(canvas);
        } else {
            clipPath.reset();
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (borderWidth > 0) {
            float w = borderWidth * density;
            borderPaint.setStrokeWidth(w);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view; e.g. 1 dp at density 3 is a 3 px stroke inset 1.5 px. The same r is used, so a
            // zero radius gives a square border.
            bounds.inset(w / 2, w / 2);
            canvas.drawRoundRect(bounds, r, r, borderPaint);
        }
    }
}
