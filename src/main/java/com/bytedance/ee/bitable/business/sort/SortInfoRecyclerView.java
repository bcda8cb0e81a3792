package com.bytedance.ee.bitable.business.sort;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The sort conditions' list. While dispatching is off (no network) touches do not reach the rows,
 * though the list still scrolls.
 */
public class SortInfoRecyclerView extends RecyclerView {
    private boolean dispatchEvent = true;

    public SortInfoRecyclerView(Context context) {
        super(context);
    }

    public SortInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDispatchEvent(boolean dispatchEvent) {
        this.dispatchEvent = dispatchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !dispatchEvent || super.onInterceptTouchEvent(e);
    }
}
