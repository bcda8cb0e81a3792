package com.bytedance.ee.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels; the screen's width.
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

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, int dp) {
        return dipToPx(context, dp);
    }

    /**
     * The width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
