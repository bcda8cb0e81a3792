package com.bytedance.ee.bitable.business.bitableview;

import android.view.MotionEvent;

/**
 * Gets the page's touch events before the activity dispatches them; true consumes the event.
 */
public interface ITouchEventDispatcher {
    boolean dispatchTouchEvent(MotionEvent ev);
}
