/*
 * Frame layout that clips its children's drawing to a rounded-rectangle path, rebuilt each time
 * the view's size changes. Its own background is not clipped, because only dispatchDraw applies
 * the clip.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.android.lark.utils.UIHelper;

/**
 * A FrameLayout whose content is clipped to a rounded rectangle (a card message's frame).
 */
public class RoundCornerLayout extends FrameLayout {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default corner radius of 4 dp, converted to pixels once here; nothing in this class
        // changes it later.
        radius = UIHelper.dp2px(DEFAULT_RADIUS_DP);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Save and restore keep the clip to the children's drawing, so whatever the view draws
        // after dispatchDraw is not clipped.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
