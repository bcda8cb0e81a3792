// Stands in for com.ss.android.util.DeviceUtils of the maker's shared utility library (not served):
// the device's screen size, with the members the app calls.
package com.ss.android.util;

import android.content.Context;

public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /** the screen's density in dots per inch */
    public static int getDensityDpi(android.content.Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The height of the status bar in pixels, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
