/*
 * Gives the calendar's colours, strings, string arrays, pixel dimensions and drawables by resource
 * id, each looked up through the application context from CommonConstants, so callers need no
 * Context of their own; values follow the application's configuration and theme, not an
 * activity's.
 */
package com.ss.android.lark.calendar.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ss.android.lark.setting.CommonConstants;

/**
 * The calendar's resources, read from the application's context (CommonConstants).
 */
public class ResUtil {

    public static Resources getResources() {
        return CommonConstants.getAppContext().getResources();
    }

    public static int getColor(int colorRes) {
        return CommonConstants.getAppContext().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return getResources().getString(stringRes);
    }

    public static String[] getStringArray(int arrayRes) {
        return getResources().getStringArray(arrayRes);
    }

    /**
     * Rounds the dimension to whole pixels, giving at least 1 for any non-zero size.
     */
    public static int getDimensionPixelSize(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return CommonConstants.getAppContext().getDrawable(drawableRes);
    }
}
