package com.bytedance.ee.bitable.common.util;

import android.os.Build;

/**
 * Device quirks the bitable editors work around.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Devices whose stock keyboard shows no minus sign or decimal point for a signed decimal number
     * input (Samsung's keyboard), so number fields there keep the plain text input.
     */
    public static boolean isSpecialInputDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
