/*
 * A NestedScrollView that reports each scroll change to one optional listener, passing the new and
 * old scroll offsets.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ObservedScrollView extends NestedScrollView {
    private OnScrollListener onScrollListener;

    public ObservedScrollView(Context context) {
        super(context);
    }

    public ObservedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public interface OnScrollListener {
        void onScroll(int currentX, int currentY, int oldX, int oldY);
    }
}
