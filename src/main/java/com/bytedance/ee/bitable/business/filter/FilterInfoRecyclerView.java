package com.bytedance.ee.bitable.business.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The filter conditions' list. While dispatching is off (the filter cannot be edited) touches do
 * not reach the rows, though the list still scrolls.
 */
public class FilterInfoRecyclerView extends RecyclerView {
    private boolean dispatchEvent = true;

    public FilterInfoRecyclerView(Context context) {
        super(context);
    }

    public FilterInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDispatchEvent(boolean dispatchEvent) {
        this.dispatchEvent = dispatchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taken by the list itself, the touches only scroll it.
        return !dispatchEvent || super.onInterceptTouchEvent(e);
    }
}
