// Stands in for the maker's shared ROM helper (com.ss.android.util): names the device and its system
// from android.os.Build.
package com.ss.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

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

    /** A transparent status bar needs Android 5.0 (window flags for the system bar background). */
    public static boolean supportTransparentStatusBar(Activity activity, Window window) {
        return activity != null && window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The status bar can be coloured from Android 5.0 on. */
    public static boolean canSetStatusBar(Activity activity, Window window) {
        return supportTransparentStatusBar(activity, window);
    }

    /** The system and its version, as reports name it: "Android 9". */
    public static String getOs() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }
}
