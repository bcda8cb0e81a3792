/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a line as "time,level,tag,message" and hands it to a LogStrategy; a(): builder.
 */
public class CsvFormatStrategy implements FormatStrategy {
    private final LogStrategy logStrategy;
    private final String tag;

    private CsvFormatStrategy(Builder builder) {
        this.logStrategy = builder.logStrategy;
        this.tag = builder.tag;
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceTag, String message) {
        String time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String fullTag = onceTag == null || onceTag.isEmpty() ? tag : tag + "-" + onceTag;
        String line = time + "," + level(priority) + "," + fullTag + "," + (message == null ? "" : message.replace("\n", " <br> ")) + "\n";
        logStrategy.log(priority, fullTag, line);
    }

    private static String level(int priority) {
        switch (priority) {
            case android.util.Log.VERBOSE:
                return "VERBOSE";
            case android.util.Log.DEBUG:
                return "DEBUG";
            case android.util.Log.INFO:
                return "INFO";
            case android.util.Log.WARN:
                return "WARN";
            case android.util.Log.ERROR:
                return "ERROR";
            default:
                return "ASSERT";
        }
    }

    public static class Builder {
        private LogStrategy logStrategy;
        private String tag = "PRETTY_LOGGER";

        /** log strategy */
        public Builder a(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        /** tag */
        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        /** build */
        public CsvFormatStrategy a() {
            return new CsvFormatStrategy(this);
        }
    }
}
