/*
 * FrameLayout that lets registered TouchStartIntercept objects take a gesture away from its
 * children. On ACTION_DOWN each intercept is asked in registration order, and the first to return
 * true makes onInterceptTouchEvent return true. The framework then sends the children
 * ACTION_CANCEL and routes the rest of the gesture to this layout's own touch handling.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TouchMonitorLayout extends FrameLayout implements TouchMonitor {
    private List<TouchStartIntercept> touchStartIntercepts;

    public TouchMonitorLayout(@NonNull Context context) {
        super(context);
    }

    public TouchMonitorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchMonitorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registerTouchStartIntercept(TouchStartIntercept intercept) {
        // The list is created only on first registration, so a layout with no intercepts never
        // allocates it.
        if (touchStartIntercepts == null) {
            touchStartIntercepts = new ArrayList<>();
        }
        // contains uses equals, so the same intercept registered twice is asked only once.
        if (!this.touchStartIntercepts.contains(intercept)) {
            touchStartIntercepts.add(intercept);
        }
    }

    @Override
    public void unregisterTouchStartIntercept(TouchStartIntercept intercept) {
        if (touchStartIntercepts != null) {
            // Removing an intercept that was never registered is a no-op.
            touchStartIntercepts.remove(intercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only down events are checked, so an intercept can claim a gesture only at its start and
        // never partway through.
        if (touchStartIntercepts != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            for (TouchStartIntercept intercept : touchStartIntercepts) {
                if (intercept.intercept(ev)) {
                    return true;
                }
            }
        }
        // With no intercepts, or none claiming the down, the decision is left to FrameLayout.
        return super.onInterceptTouchEvent(ev);
    }
}
