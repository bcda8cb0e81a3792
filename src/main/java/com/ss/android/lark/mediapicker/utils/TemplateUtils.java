package com.ss.android.lark.mediapicker.utils;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Fills the localized templates of the picker, whose placeholders are written {{key}}.
 */
public class TemplateUtils {

    public static String format(Context context, @StringRes int templateRes, String key, String value) {
        return format(context.getString(templateRes), key, value);
    }

    public static String format(String template, String key, String value) {
        if (template == null) {
            return "";
        }
        return template.replace("{{" + key + "}}", value == null ? "" : value);
    }
}
