/*
 * Adds the CPU seconds of the busiest threads to an event. Each of the topCount entries is written
 * under "top_thread_cpu" as user plus system time.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.metrics.cpu.CpuMetrics;
import com.facebook.battery.reporter.core.SystemMetricsReporter;

import java.util.Map;

class CpuThreadMetricsReporter implements SystemMetricsReporter<CpuThreadMetrics> {

    int topCount;

    public CpuThreadMetricsReporter(int topCount) {
        this.topCount = topCount;
    }

    @Override
    public void reportTo(CpuThreadMetrics cpuThreadMetrics, Event event) {
        // Only a RichEvent receives values; any other event is left untouched.
        if (event instanceof RichEvent) {
            RichEvent richEvent = (RichEvent) event;
            for (Map.Entry<String, CpuMetrics> entry : cpuThreadMetrics.getTopThreadMetrics(topCount)) {
                CpuMetrics metrics = entry.getValue();
                richEvent.add("top_thread_cpu", entry.getKey(), metrics.systemTimeS + metrics.userTimeS);
            }
        }
    }
}
