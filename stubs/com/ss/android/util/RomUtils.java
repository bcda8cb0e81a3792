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

    /** The system's release (as 9, 10, ...). */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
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

    /** The maker of the system's ROM, as far as the notification help pages tell them apart. */
    public enum RomType {
        ROM_MIUI, ROM_OPPO, ROM_VIVO, ROM_LENOVO, ROM_SAMSUNG, ROM_SMARTISAN, ROM_ZTE, ROM_NUBIA, ROM_OTHER
    }

    /** The ROM this device runs, from its manufacturer. */
    public static RomType getRomType() {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US);
        switch (maker) {
            case "xiaomi":
                return RomType.ROM_MIUI;
            case "oppo":
                return RomType.ROM_OPPO;
            case "vivo":
                return RomType.ROM_VIVO;
            case "lenovo":
                return RomType.ROM_LENOVO;
            case "samsung":
                return RomType.ROM_SAMSUNG;
            case "smartisan":
                return RomType.ROM_SMARTISAN;
            case "zte":
                return RomType.ROM_ZTE;
            case "nubia":
                return RomType.ROM_NUBIA;
            default:
                return RomType.ROM_OTHER;
        }
    }

    /** The launcher's badge counts the app's notifications (MIUI): clearing them clears the badge. */
    public static boolean isNotificationBadgeRom() {
        return getRomType() == RomType.ROM_MIUI;
    }
}
