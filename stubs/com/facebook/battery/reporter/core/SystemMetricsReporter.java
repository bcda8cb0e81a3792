// Stands in for Facebook's battery-metrics library: a reporter writes a snapshot's values into an
// event. A reporter implements either reportTo or its short (minified) form a, which the app's
// reporters use both of; each form calls the other.
package com.facebook.battery.reporter.core;

import com.facebook.battery.metrics.core.SystemMetrics;

public interface SystemMetricsReporter<T extends SystemMetrics<T>> {
    interface Event {
        boolean isSampled();

        void acquireEvent(String moduleName, String eventName);

        void add(String key, String value);

        void add(String key, int value);

        void add(String key, long value);

        void add(String key, double value);

        void logAndRelease();
    }

    default void reportTo(T metrics, Event event) {
        a(metrics, event);
    }

    default void a(T metrics, Event event) {
        reportTo(metrics, event);
    }
}
