package com.ss.android.lark.safeguard.antiDebug;

import android.os.Build;

import com.ss.android.lark.log.Log;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Static root checks. Each one counts only as a single sign of root.
 */
public class CheckAndroidRoot {
    /**
     * Checks for root by counting how many of the checks below find a sign of root.
     *
     * @return true if at least two checks find root, false otherwise
     */
    public static boolean isRooted() {
        // One sign alone is not enough. For example, a test-keys tag plus an su binary gives a
        // count of 2 and reports root.
        int foundCount = 0;
        if (checkBuildTags()) {
            foundCount++;
        }
        if (checkRootApk()) {
            foundCount++;
        }
        // checkRoSecure returns true for a secure system, so it is negated here. Only ro.secure
        // equal to "0" counts as a sign, and a missing property counts as secure.
        if (!checkRoSecure()) {
            foundCount++;
        }
        // A missing ro.debuggable (null) counts as no sign.
        if (checkDebuggableProp()) {
            foundCount++;
        }
        if (checkSuBinary()) {
            foundCount++;
        }

        return foundCount >= 2;
    }

    /**
     * Checks for a build with test-keys
     *
     * @return true if the test-keys build tag is found, false otherwise
     */
    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            Log.d("CheckAndroidRoot", "checkAndroidOSBuildTag: buildTags= " + buildTags);
            return true;
        }
        return false;
    }

    /**
     * Looks for Superuser.apk
     *
     * @return true if Superuser.apk is found, false otherwise
     */
    private static boolean checkRootApk() {
        boolean result = false;
        File superuserApk = new File("/system/app/Superuser.apk");
        if (superuserApk.exists()) {
            result = true;
            Log.d("CheckAndroidRoot", "checkRootApk: foud" + superuserApk);
        }
        return result;
    }

    /**
     * Reads the ro.secure system property.
     *
     * @return true if ro.secure is missing or not 0, false if it is 0
     */
    private static boolean checkRoSecure() {
        String property = SystemProperty.get("ro.secure");
        return (property == null || !property.equals("0"));
    }

    /**
     * Reads the ro.debuggable system property.
     *
     * @return true if ro.debuggable is set and not 0, false otherwise
     */
    private static boolean checkDebuggableProp() {
        String property = SystemProperty.get("ro.debuggable");
        return (property != null && !property.equals("0"));
    }

    /**
     * Checks the usual locations for an su binary that would indicate root access on the device.
     *
     * @return true if an su binary is found, false otherwise
     */
    private static boolean checkSuBinary() {
        String[] places = {"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        // Returns at the first existing path, so one match scores the same as several.
        for (String where : places)
            if (new File(where).exists()) {
                return true;
            }

        return false;
    }

    /**
     * Access the SystemProperties for the Android Device through the hidden
     * android.os.SystemProperties class.
     */
    public static class SystemProperty {
        /**
         * Gets the system property related to the provided key via reflection.
         *
         * @param key The key that is related to the system property. i.e. ro.secure, ro.debuggable, net.hostname, etc.
         * @return The value that is associated with the provided key, null if an error occurs.
         */
        public static String get(String key) {
            try {
                // The class is hidden, so it is reached by reflection. Any failure returns null,
                // which the callers treat as secure and not debuggable.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                Object value = get.invoke(null, key);
                return value != null ? (String) value : null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
                // 其他错误同样视为取不到属性
            }
            return null;
        }
    }
}
