/*
 * Takes the device-wide totals of transmitted and received bytes at construction and keeps them as
 * a starting baseline in two fields. The periodic task body reads the same totals from the system
 * again.
 */
package com.tt.miniapp.monitor;

import android.net.TrafficStats;

/**
 * @apiNote  监控上下行流量
 */
public class TrafficStatsMonitor extends BaseMonitorTask {
    public static final String KEY_UPSTREAM = "upstream";
    public static final String KEY_DOWNSTREAM = "downstream";

    private long mCurrentUpStream = 0;
    private long mCurrentDownStream = 0;

    public TrafficStatsMonitor() {
        // Both counters are totals since boot across every interface, not per app.
        mCurrentUpStream = TrafficStats.getTotalTxBytes();
        mCurrentDownStream = TrafficStats.getTotalRxBytes();
    }

    @Override
    public void executeActual() {
        TrafficStats.getTotalTxBytes();
        TrafficStats.getTotalRxBytes();
    }

}
