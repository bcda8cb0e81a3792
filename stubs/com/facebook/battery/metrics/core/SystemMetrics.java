// Stands in for Facebook's battery-metrics library (not served on Maven Central): a snapshot of system
// metrics that can be summed, diffed and copied.
package com.facebook.battery.metrics.core;

public abstract class SystemMetrics<T extends SystemMetrics<T>> {
    public abstract T sum(T b, T output);

    public abstract T diff(T b, T output);

    public abstract T set(T b);

    public T sum(T b) {
        return sum(b, null);
    }

    public T diff(T b) {
        return diff(b, null);
    }
}
