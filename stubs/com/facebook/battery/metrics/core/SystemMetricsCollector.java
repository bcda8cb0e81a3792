// Stands in for Facebook's battery-metrics library: a collector fills a snapshot of its metrics. A
// subclass implements either the library's names or their short (minified) forms, which the app's
// collectors use both of; each form calls the other.
package com.facebook.battery.metrics.core;

public abstract class SystemMetricsCollector<T extends SystemMetrics<T>> {
    /** Fills snapshot; false when the metrics cannot be read. */
    public boolean getSnapshot(T snapshot) {
        return a(snapshot);
    }

    public T createMetrics() {
        return b();
    }

    public boolean a(T snapshot) {
        return getSnapshot(snapshot);
    }

    public T b() {
        return createMetrics();
    }
}
