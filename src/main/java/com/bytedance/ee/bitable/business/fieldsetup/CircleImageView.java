/*
 * Clips the image's drawing to the largest circle that fits the view, centred in it, by clipping
 * the canvas before the normal drawing.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image shown within a circle (an option's colour swatch).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The one path is reset and rebuilt on every draw, so the circle follows the current size
        // without a new allocation each frame.
        clip.reset();
        // A 40 by 30 view gets a radius of 15 centred at (20, 15), leaving the outer sides of the
        // view undrawn.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the clip limited to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
