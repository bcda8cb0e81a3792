/*
 * Writes each message straight to android.util.Log at its priority, under a tag built from the
 * builder's tag and the per-call tag.
 */
package com.bytedance.ee.log;

import com.bd.ee.bear.logger.FormatStrategy;

/**
 * Prints through android.util.Log with the tag prefixed by the global tag; a(): builder.
 */
public class PrettyFormatStrategy implements FormatStrategy {
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        this.tag = builder.tag;
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceTag, String message) {
        // With tag "LARK", an onceTag of "net" gives "LARK-net", while null, empty or "LARK" gives
        // just "LARK".
        String fullTag = onceTag == null || onceTag.isEmpty() || tag.equals(onceTag) ? tag : tag + "-" + onceTag;
        android.util.Log.println(priority, fullTag, message);
    }

    public static class Builder {
        /**
         * This default is used when a(String) is never called.
         */
        private String tag = "PRETTY_LOGGER";

        /** show thread info */
        public Builder a(boolean showThreadInfo) {
            return this;
        }

        /** method count */
        public Builder a(int methodCount) {
            return this;
        }

        /** tag */
        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        /** keep the one-line form */
        public Builder b(boolean oneLine) {
            return this;
        }

        /** build */
        public PrettyFormatStrategy a() {
            // Copies the tag set so far, so later builder changes do not affect the built
            // strategy.
            return new PrettyFormatStrategy(this);
        }
    }
}
