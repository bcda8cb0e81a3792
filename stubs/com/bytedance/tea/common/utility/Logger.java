// Stands in for the maker's analytics SDK's logger: its log level.
package com.bytedance.tea.common.utility;

public class Logger {
    private static int logLevel = 4;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
