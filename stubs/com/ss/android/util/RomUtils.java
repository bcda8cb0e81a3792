// Stands in for the maker's shared ROM helper (com.ss.android.util): names the device and its system
// from android.os.Build.
package com.ss.android.util;

import android.os.Build;

import java.util.Locale;

public class RomUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The system build: Android's release and the ROM's display id.
     */
    public static String getRomVersion() {
        return Build.VERSION.RELEASE + "_" + Build.DISPLAY;
    }

    public static boolean isMiui() {
        return "xiaomi".equals(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US));
    }
}
