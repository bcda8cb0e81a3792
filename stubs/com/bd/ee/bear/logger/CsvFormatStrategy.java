// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// a() gives the builder; the builder's a(strategy) and a(tag) set where and under which tag, a() builds.
package com.bd.ee.bear.logger;

public final class CsvFormatStrategy implements com.orhanobut.logger.FormatStrategy {
    private final com.orhanobut.logger.FormatStrategy format;

    private CsvFormatStrategy(com.orhanobut.logger.FormatStrategy format) {
        this.format = format;
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        format.log(priority, tag, message);
    }

    public static final class Builder {
        private final com.orhanobut.logger.CsvFormatStrategy.Builder builder = com.orhanobut.logger.CsvFormatStrategy.newBuilder();

        public Builder a(com.orhanobut.logger.LogStrategy logStrategy) {
            builder.logStrategy(logStrategy);
            return this;
        }

        public Builder a(String tag) {
            builder.tag(tag);
            return this;
        }

        public CsvFormatStrategy a() {
            return new CsvFormatStrategy(builder.build());
        }
    }
}
