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

    /** The whole-dp form Kotlin callers use (an Int does not widen to Float there). */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    /** The fractional form (a hairline of 0.5dp). */
    public static int dp2px(float dp) {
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

    /**
     * The height of the context's display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /**
     * Pixels to dp on the system's display.
     */
    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The width of the context's display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of the system's status bar, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
