/*
 * Turns a throwable into text for logs, either its full printed stack trace or a one-line
 * class-and-message form, with null giving an empty string.
 */
package com.ss.video.rtc.engine.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The exception's class and message, without the trace. */
    public static String toMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        // A null message still prints, as in "IllegalStateException: null".
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
