// Stands in for com.ss.android.util.UIUtils of the maker's shared utility library (not served):
// unit conversion and resource look-ups, with the members the app calls.
package com.ss.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class UIUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0
                ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
