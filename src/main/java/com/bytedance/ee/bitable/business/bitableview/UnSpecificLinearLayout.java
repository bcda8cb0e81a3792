/*
 * A LinearLayout whose children are measured with no width limit, so a child's measured width can
 * exceed the space the parent offers.
 */
package com.bytedance.ee.bitable.business.bitableview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 以UNSPECIFIED模式测量子控件宽度，由子控件自行决定大小
 */
public class UnSpecificLinearLayout extends LinearLayout {
    public UnSpecificLinearLayout(Context context) {
        super(context);
    }

    public UnSpecificLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnSpecificLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Keeps the parent's size and drops its mode; under UNSPECIFIED the size is only a hint,
        // so a child of a 300px parent may measure itself at 500px. The height spec is passed
        // through unchanged.
        int size = MeasureSpec.getSize(parentWidthMeasureSpec);
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(size, MeasureSpec.UNSPECIFIED), widthUsed, parentHeightMeasureSpec, heightUsed);
    }
}
