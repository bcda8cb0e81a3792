/*
 * Small static lookups of device facts: the CPU ABI, the configured device id and the encode type.
 */
package com.ss.video.rtc.engine.utils;

import android.os.Build;

import com.ss.video.rtc.engine.configure.ConfigureManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getCpuType() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Gives the first supported ABI, or unknown when the list is null or empty.
        return abis != null && abis.length > 0 ? abis[0] : "unknown";
    }

    public static String getDeviceId() {
        // Reads deviceId from the configuration's shared instance on each call.
        return ConfigureManager.getInstance().deviceId;
    }

    /** 0: the device encodes from textures (hardware), 1: from byte buffers. */
    public static int getEncodeType() {
        // LOLLIPOP is API level 21, so level 21 and above give 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : 1;
    }
}
