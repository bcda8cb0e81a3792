package com.ss.android.lark.calendar.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ss.android.lark.setting.CommonConstants;

/**
 * The calendar's resources, read from the application's context (CommonConstants).
 */
public class ResUtil {

    public static Resources getResources2() {
        return CommonConstants.getAppContext().getResources();
    }

    public static int getColor(int colorRes) {
        return getColor2(colorRes);
    }

    public static int getColor2(int colorRes) {
        return CommonConstants.getAppContext().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return getString2(stringRes);
    }

    public static String getString2(int stringRes) {
        return getResources2().getString(stringRes);
    }

    public static String[] getStringArray2(int arrayRes) {
        return getResources2().getStringArray(arrayRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return getDimensionPixelSize2(dimenRes);
    }

    public static int getDimensionPixelSize2(int dimenRes) {
        return getResources2().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return getDrawable2(drawableRes);
    }

    public static Drawable getDrawable2(int drawableRes) {
        return CommonConstants.getAppContext().getDrawable(drawableRes);
    }
}
