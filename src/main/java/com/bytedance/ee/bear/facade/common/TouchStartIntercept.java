package com.bytedance.ee.bear.facade.common;

import android.view.MotionEvent;

public interface TouchStartIntercept {
    /**
     * Return true to claim the gesture that starts with this ACTION_DOWN event.
     */
    boolean intercept(MotionEvent ev);
}
