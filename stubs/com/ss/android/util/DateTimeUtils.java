// Stands in for the maker's shared date and time helper (com.ss.android.util).
package com.ss.android.util;

import java.util.Locale;

public class DateTimeUtils {
    /**
     * Now, in milliseconds since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A duration in seconds as m:ss, or h:mm:ss from an hour on (e.g. 75 gives "1:15").
     */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        int rest = s % 60;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.ROOT, "%d:%02d", minutes, rest);
    }
}
