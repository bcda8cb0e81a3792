package com.ss.android.vc.utils;

import android.os.Build;

/**
 * The phone maker's system build.
 */
public class RomUtils {

    public static boolean isVivoRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
