package com.bytedance.ee.bear.facade.common;

import android.view.MotionEvent;

/**
 * Asked on ACTION_DOWN; true takes the gesture, and the rest of it is cancelled for the views below.
 */
public interface TouchStartIntercept {
    boolean intercept(MotionEvent ev);
}
