/*
 * Debug-logs the milliseconds elapsed since startTime for a named JS API call; a null or empty
 * name logs nothing.
 */
package com.tt.miniapp.monitor;

import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;

public class JSApiCallStatistics {
    public static void logCallTime(String methodName, long startTime) {
        if (!TextUtils.isEmpty(methodName))
        AppBrandLogger.d("JSApiCallStatistics", "call " + methodName
                + " use time=" + (System.currentTimeMillis() - startTime));
    }
}
