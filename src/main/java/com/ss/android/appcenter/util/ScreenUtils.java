package com.ss.android.appcenter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Heights of the screen and of the system's bars, in pixels.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
