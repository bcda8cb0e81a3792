/*
 * Caps the height only while measuring, by rewriting the height spec it passes to FrameLayout; -1
 * means no cap.
 */
package com.bytedance.ee.bear.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that is never taller than its maximum height (no limit until one is set).
 */
public class MaxHeightLayout extends FrameLayout {

    private int maxHeight = -1;

    public MaxHeightLayout(Context context) {
        super(context);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Re-measures so the new limit applies.
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight >= 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                // E.g. with a maximum of 300, an exact 500 from the parent becomes at most 300 and
                // the frame wraps its children up to that. An exact 200 is left alone. An
                // unspecified height, as inside a scroll view, is capped too.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
