package com.ss.android.lark.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates written with a pattern of the app's language resources, in the device's locale.
 */
public class I18NUtil {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
