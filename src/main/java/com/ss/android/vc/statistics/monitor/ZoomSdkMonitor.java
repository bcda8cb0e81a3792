/*
 * Sends the given status to StatisticsUtils.sendStatusMonitor under the fixed service name
 * vcex_zoom_sdk.
 */
package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

public class ZoomSdkMonitor {
    public static void sendZoomSdkMonitor(int status) {
        StatisticsUtils.sendStatusMonitor("vcex_zoom_sdk", status);
    }
}
