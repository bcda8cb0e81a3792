/*
 * Fills a traffic sample covering the window from the start of the hour that was current ten
 * minutes ago up to now. Traffic values are read from the Lark SDK's traffic monitor, and only
 * when the SDK is initialized.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.metrics.core.SystemMetricsCollector;

import java.util.Calendar;

class SdkTrafficMetricsCollector extends SystemMetricsCollector<SdkTrafficMetrics> {

    @Override
    public SdkTrafficMetrics b() {
        return newMetrics();
    }

    public SdkTrafficMetrics newMetrics() {
        return new SdkTrafficMetrics();
    }

    /**
     * Sets the window times first, then fills the traffic fields. Returns false when the SDK is
     * not ready or the data is malformed; in that case the times are set but the traffic fields
     * are left as they were.
     */
    @Override
    public boolean a(SdkTrafficMetrics metrics) {

        // Start at the beginning of the hour that was current ten minutes ago.
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.MINUTE, -10);

        endTime.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
        // Example: at 10:05 the shift gives 9:55, and truncation gives 9:00. At 10:15 it gives
        // 10:05, then 10:00.
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);


        metrics.startTime = endTime.getTimeInMillis();
        metrics.endTime = System.currentTimeMillis();
        metrics.duration = metrics.endTime - metrics.startTime;

        LarkMetrics larkMetrics = LarkMetrics.getInstance();
        if (larkMetrics.isSdkInitialized()) {
            // Expected order: mobile rx, mobile tx, wifi rx, wifi tx.
            long[] data = larkMetrics.getTrafficMonitor().getTrafficStats(metrics.startTime / 1000, 1);
            // Exactly four entries are needed to match the four fields below.
            if (data == null || data.length != 4) {
                return false;
            }
            metrics.mobileKBRx = data[0];
            metrics.mobileKBTx = data[1];
            metrics.wifiKBRx = data[2];
            metrics.wifiKBTx = data[3];
            return true;
        }

        return false;
    }
}
