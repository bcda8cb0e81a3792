// Stands in for the maker's performance monitor SDK: its debug log, by kind of report.
package com.bytedance.apm.tools;

import android.util.Log;

public class DebugLogger {
    public static final String API_ALL = "api_all";
    public static final String PERFORMANCE = "performance";
    public static final String SERVICE_MONITOR = "service_monitor";
    public static final String UI_ACTION = "ui_action";

    public static void log(String kind, String message) {
        Log.d("APM-" + kind, message);
    }

    public static void logError(String kind, String message) {
        Log.e("APM-" + kind, String.valueOf(message));
    }
}
