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
}
