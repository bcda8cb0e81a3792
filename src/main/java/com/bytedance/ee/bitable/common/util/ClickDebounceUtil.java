/*
 * Debounces clicks per view by keeping the last accepted click time in that view's own tag, so
 * views never share debounce state.
 */
package com.bytedance.ee.bitable.common.util;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.ee.bitable.R;

/**
 * 快速点击
 */
public final class ClickDebounceUtil {
    public static boolean isClickAllowedWithin(@NonNull View view, long millis) {
        final long now = SystemClock.elapsedRealtime();
        final Object lastTagObject = view.getTag(R.id.last_click_time);
        if (lastTagObject == null) {
            view.setTag(R.id.last_click_time, now);
            return true;
        }

        // Rejected clicks leave the stored time unchanged, so the window counts from the last
        // accepted click: accepted at 1000 ms, a click at 2000 is refused (1000 < 1500), one at
        // 2600 passes.
        final long interval = now - (long) lastTagObject;
        final boolean isAllow = interval >= millis;
        if (isAllow) {
            view.setTag(R.id.last_click_time, now);
        }
        return isAllow;
    }

    /**
     * 1500毫秒范围内判断是否进行重复点击
     * @param view view
     * @return boolean
     */
    public static boolean isClickAllowed(@NonNull View view) {
        return isClickAllowedWithin(view, 1500);
    }
}
