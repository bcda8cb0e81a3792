package com.bytedance.ee.bitable.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list of the screens' rows (filter and sort conditions, a select field's options). While
 * dispatching is off (no network, not editable) touches do not reach the rows, though the list
 * still scrolls.
 */
public class TouchGateRecyclerView extends RecyclerView {
    private boolean dispatchEvent = true;

    public TouchGateRecyclerView(Context context) {
        super(context);
    }

    public TouchGateRecyclerView(Context context, AttributeSet attrs) {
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
