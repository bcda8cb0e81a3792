package com.ss.android.lark.calendar.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates written the way the user's language writes them.
 */
public class LanguageSupport {

    private LanguageSupport() {
    }

    /** The day of the time (milliseconds) in the locale's medium date form, e.g. "Jan 5, 2024". */
    public static String formatDate(Locale locale, long timeMillis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date(timeMillis));
    }
}
