/*
 * Horizontal layout that measures as usual and then, when its first child asked for more width
 * than its visible siblings leave, shrinks that child to exactly the spare width.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row whose first child gets only the width the other children leave spare: a long
 * file name is cut short while the type after it stays whole.
 */
public class SpareLayout extends LinearLayout {

    public SpareLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SpareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SpareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // A single child has nothing to share, and an unspecified width sets no limit to fit in.
        if (count < 2 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int others = 0;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                others += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        View first = getChildAt(0);
        LayoutParams lp = (LayoutParams) first.getLayoutParams();
        // Example: a width of 300 with no padding, a visible second child of 80 and no margins
        // leaves 220, so a first child wanting 260 is measured at 220; the result never goes below
        // 0.
        int spare = Math.max(0, available - others - lp.leftMargin - lp.rightMargin);
        if (first.getMeasuredWidth() > spare) {
            int firstHeight = first.getMeasuredHeight();
            // A fresh LinearLayout pass sets the row's own size. The first child is then measured
            // again at the spare width and its earlier height, so layout places the siblings right
            // after it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            first.measure(MeasureSpec.makeMeasureSpec(spare, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(firstHeight, MeasureSpec.EXACTLY));
        }
    }
}
