package com.bytedance.ee.android.cmui.util;

import android.content.Context;

/**
 * Converts between dp and pixels on the context's display.
 */
public class UiUtils {

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
