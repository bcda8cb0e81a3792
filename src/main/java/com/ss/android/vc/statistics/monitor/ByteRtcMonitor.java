/*
 * Sends the given status to StatisticsUtils.sendStatusMonitor under the fixed service name
 * vcex_bytertc_sdk.
 */
package com.ss.android.vc.statistics.monitor;

import com.ss.android.vc.statistics.utils.StatisticsUtils;

public class ByteRtcMonitor {
    public static void sendByteRtcMonitor(int status) {
        StatisticsUtils.sendStatusMonitor("vcex_bytertc_sdk", status);
    }
}
