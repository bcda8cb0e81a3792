package com.ss.android.lark.widget.photo_picker.animation;

import android.content.Context;

/**
 * Reads a field of the app's BuildConfig (<package>.BuildConfig) by name; the application id is the
 * package's name when the class is not there.
 */
public class BuildConfigUtils {

    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            return clazz.getField(fieldName).get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return "APPLICATION_ID".equals(fieldName) ? context.getPackageName() : null;
        }
    }
}
