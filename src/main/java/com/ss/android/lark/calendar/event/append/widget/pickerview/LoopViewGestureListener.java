/*
 * Passes the vertical speed of each fling to WheelView.scrollBy and returns true so the gesture
 * counts as handled; every other gesture keeps the default behaviour.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * OnGestureListener
 */
final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheel;

    LoopViewGestureListener(WheelView wheelView) {
        wheel = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY) {
        wheel.scrollBy(velocityY);
        return true;
    }
}
