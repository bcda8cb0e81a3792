/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources; a null context throws.
 */
package com.ss.android.lark.mediapicker.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
