// Stands in for Facebook's battery-metrics library: CPU time spent, in seconds.
package com.facebook.battery.metrics.cpu;

import com.facebook.battery.metrics.core.SystemMetrics;

/**
 * Holds four CPU times in seconds; sum and diff work field by field into output, or a new
 * instance, and copy this when b is null.
 */
public class CpuMetrics extends SystemMetrics<CpuMetrics> {
    public double userTimeS;
    public double systemTimeS;
    public double childUserTimeS;
    public double childSystemTimeS;

    @Override
    public CpuMetrics sum(CpuMetrics b, CpuMetrics output) {
        if (output == null) {
            output = new CpuMetrics();
        }
        if (b == null) {
            output.set(this);
        } else {
            output.userTimeS = userTimeS + b.userTimeS;
            output.systemTimeS = systemTimeS + b.systemTimeS;
            output.childUserTimeS = childUserTimeS + b.childUserTimeS;
            output.childSystemTimeS = childSystemTimeS + b.childSystemTimeS;
        }
        return output;
    }

    @Override
    public CpuMetrics diff(CpuMetrics b, CpuMetrics output) {
        if (output == null) {
            output = new CpuMetrics();
        }
        if (b == null) {
            output.set(this);
        } else {
            output.userTimeS = userTimeS - b.userTimeS;
            output.systemTimeS = systemTimeS - b.systemTimeS;
            output.childUserTimeS = childUserTimeS - b.childUserTimeS;
            output.childSystemTimeS = childSystemTimeS - b.childSystemTimeS;
        }
        return output;
    }

    @Override
    public CpuMetrics set(CpuMetrics b) {
        userTimeS = b.userTimeS;
        systemTimeS = b.systemTimeS;
        childUserTimeS = b.childUserTimeS;
        childSystemTimeS = b.childSystemTimeS;
        return this;
    }
}
