// Stands in for the maker's shared utility library (com.ss.android.util): a time (ms) in a date pattern
// (java.text.SimpleDateFormat, the device's locale).
package com.ss.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Dates {
    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
