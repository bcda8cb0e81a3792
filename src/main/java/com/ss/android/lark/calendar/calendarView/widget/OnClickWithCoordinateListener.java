/*
 * Turns touch events that the view does not consume itself into tap callbacks that carry the touch
 * coordinates. The down event records its point, and the up event fires onTapAt only if the finger
 * stayed within the touch slop of that point.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.calendar.utils.ViewUtil;

public abstract class OnClickWithCoordinateListener implements View.OnTouchListener {

    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view gets the event first. Anything it consumes ends here and never reaches the
        // press or tap logic.
        boolean isEventHandled = v.onTouchEvent(event);
        if (isEventHandled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // With the default onPressAt, which returns false, this returns true. That claims
                // the gesture, so the matching up event arrives here.
                return !onPressAt(v, downX, downY);

            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // A tap counts only when the down-to-up distance is within the slop that ViewUtil
                // checks. Otherwise the gesture is treated as a drag and ignored.
                if (!ViewUtil.isBeyondTouchSlop(downX, downY, upX, upY)) {
                    onTapAt(v, upX, upY);
                }
            default:
        }

        return true;
    }

    protected abstract void onTapAt(View view, float x, float y);

    protected boolean onPressAt(View view, float x, float y){return  false;};
}
