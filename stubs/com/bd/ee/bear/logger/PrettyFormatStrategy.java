// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// a() gives the builder: a(boolean) shows the thread, a(int) the number of methods shown, a(String) the
// tag, b(boolean) the border (the served library always draws it), a() builds.
package com.bd.ee.bear.logger;

public final class PrettyFormatStrategy implements com.orhanobut.logger.FormatStrategy {
    private final com.orhanobut.logger.FormatStrategy format;

    private PrettyFormatStrategy(com.orhanobut.logger.FormatStrategy format) {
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
        private final com.orhanobut.logger.PrettyFormatStrategy.Builder builder = com.orhanobut.logger.PrettyFormatStrategy.newBuilder();

        public Builder a(boolean showThreadInfo) {
            builder.showThreadInfo(showThreadInfo);
            return this;
        }

        public Builder a(int methodCount) {
            builder.methodCount(methodCount);
            return this;
        }

        public Builder a(String tag) {
            builder.tag(tag);
            return this;
        }

        public Builder b(boolean showBorder) {
            return this;
        }

        public PrettyFormatStrategy a() {
            return new PrettyFormatStrategy(builder.build());
        }
    }
}
