/*
 * Copies a traffic sample into a reporter event under fixed keys.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.reporter.core.SystemMetricsReporter;

class SdkTrafficMetricsReporter implements SystemMetricsReporter<SdkTrafficMetrics> {
    @Override
    public void a(SdkTrafficMetrics sdkTrafficMetrics, SystemMetricsReporter.Event event) {
        if (sdkTrafficMetrics.mobileKBTx != 0) {
            event.add("mobile_bytes_tx", sdkTrafficMetrics.mobileKBTx);
        }

        if (sdkTrafficMetrics.mobileKBRx != 0) {
            event.add("mobile_bytes_rx", sdkTrafficMetrics.mobileKBRx);
        }

        if (sdkTrafficMetrics.wifiKBTx != 0) {
            event.add("wifi_bytes_tx", sdkTrafficMetrics.wifiKBTx);
        }

        if (sdkTrafficMetrics.wifiKBRx != 0) {
            event.add("wifi_bytes_rx", sdkTrafficMetrics.wifiKBRx);
        }

        event.add("start_time", sdkTrafficMetrics.startTime);
        event.add("end_time", sdkTrafficMetrics.endTime);
        event.add("realtime_ms", sdkTrafficMetrics.duration);
    }
}
