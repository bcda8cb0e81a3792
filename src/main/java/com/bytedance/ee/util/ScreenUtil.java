package com.bytedance.ee.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts between dp and pixels.
 */
public class ScreenUtil {

    /**
     * dp to pixels on the system's display.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether the touch falls on the view as it is shown on screen; a missing or hidden view is
     * never touched.
     */
    public static boolean isTouchInView(android.view.View view, android.view.MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != android.view.View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
