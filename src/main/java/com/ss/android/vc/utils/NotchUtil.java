/*
 * Looks up a platform class by reflection and calls its isFeatureSupport method with a feature
 * flag to decide whether the screen has a notch, returning false on any failure.
 */
package com.ss.android.vc.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class NotchUtil {

    public static boolean hasNotchInVivo(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeatureClass = cl.loadClass("android.util.FtFeature");
            Method[] methods = ftFeatureClass.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    // The name is matched case-insensitively and the first match wins; if no
                    // method matches, the result stays false.
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        result = (boolean) method.invoke(ftFeatureClass, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
