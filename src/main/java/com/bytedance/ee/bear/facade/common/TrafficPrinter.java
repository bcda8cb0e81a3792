/*
 * Logs how many bytes were sent and received, over mobile and over all interfaces, since the
 * previous call, labelled previous->current using process-wide static baselines. The baselines are
 * taken when the class loads, so the first call reports traffic since then with an empty previous
 * label.
 */
package com.bytedance.ee.bear.facade.common;

import android.net.TrafficStats;

import com.bytedance.ee.log.Log;

class TrafficPrinter {

    private static String lastLabel = "";
    private static long lastMobileRxBytes = TrafficStats.getMobileRxBytes();
    private static long lastMobileTxBytes = TrafficStats.getMobileTxBytes();
    private static long lastTotalRxBytes = TrafficStats.getTotalRxBytes();
    private static long lastTotalTxBytes = TrafficStats.getTotalTxBytes();

    public static void printTraffic(String label) {

        // All four counters are read before logging, so the deltas describe one moment rather than
        // four spaced readings.
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long totalTxBytes = TrafficStats.getTotalTxBytes();

        // Each delta is the current reading minus the baseline; with a baseline of 1500 and a
        // reading of 4000 the log shows 2500. On devices where TrafficStats reports UNSUPPORTED
        // (-1) for both readings, the delta is 0.
        Log.logInfo("TrafficPrinter", lastLabel + "->" + label + " | Traffic send mobile bytes ==> " + (mobileTxBytes - lastMobileTxBytes));
        Log.logInfo("TrafficPrinter", lastLabel + "->" + label + " | Traffic receive mobile bytes => " + (mobileRxBytes - lastMobileRxBytes));
        Log.logInfo("TrafficPrinter", lastLabel + "->" + label + " | Traffic send total bytes ==> " + (totalTxBytes - lastTotalTxBytes));
        Log.logInfo("TrafficPrinter", lastLabel + "->" + label + " | Traffic receive total bytes ==> " + (totalRxBytes - lastTotalRxBytes));

        // Baselines and the label advance only after logging, so the next call measures from this
        // point.
        lastMobileRxBytes = mobileRxBytes;
        lastMobileTxBytes = mobileTxBytes;
        lastTotalRxBytes = totalRxBytes;
        lastTotalTxBytes = totalTxBytes;
        lastLabel = label;
    }
}
