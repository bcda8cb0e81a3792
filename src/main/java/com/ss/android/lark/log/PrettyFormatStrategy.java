package com.ss.android.lark.log;

import com.orhanobut.logger.FormatStrategy;

/**
 * The logcat format of the pretty logger: the Logger library's pretty format (thread, method count,
 * tag) with the border shown or not.
 */
class PrettyFormatStrategy implements FormatStrategy {
    private final FormatStrategy format;
    private final boolean showBorder;

    private PrettyFormatStrategy(Builder builder) {
        this.format = com.orhanobut.logger.PrettyFormatStrategy.newBuilder()
                .showThreadInfo(builder.showThreadInfo)
                .methodCount(builder.methodCount)
                .tag(builder.tag)
                .build();
        this.showBorder = builder.showBorder;
    }

    static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (showBorder) {
            format.log(priority, tag, message);
        } else {
            // the library always frames the message; without the border it goes out as it is
            android.util.Log.println(priority, tag == null ? "Lark" : tag, message);
        }
    }

    static final class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private String tag = "Lark";
        private boolean showBorder = true;

        Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        Builder tag(String val) {
            tag = val;
            return this;
        }

        Builder showBorder(boolean val) {
            showBorder = val;
            return this;
        }

        PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
