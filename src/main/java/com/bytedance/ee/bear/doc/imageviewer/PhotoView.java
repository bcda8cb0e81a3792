/*
 * Zooms by applying pinch gestures to the image matrix. Each onScale step compounds on the current
 * matrix around the fingers' focus point, and the tracked scale is clamped. Until enable() is
 * called, every touch goes to the default image-view handling.
 */
package com.bytedance.ee.bear.doc.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view the user can zoom with two fingers once enable() is called; the scale stays
 * between 1 and 4 times the fitted picture.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private boolean enabled;
    /**
     * Tracks the total zoom so far, since the matrix alone is not read back for it.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom, not the step. At scale 3 with a gesture factor of 2, next
                // is 4.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Applies only the clamped step, so in the example above 4/3, and the total never
                // passes 4.
                float factor = next / scale;
                scale = next;
                // Copying the current matrix makes each step build on the previous zoom instead of
                // starting from the fitted picture.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Without MATRIX, the view would lay out by its scale type and ignore the matrix.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Single-finger events fall through to the default handling, so the detector only ever
        // sees multi-pointer events.
        if (enabled && event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
