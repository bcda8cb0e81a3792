/*
 * Event type that also accepts a value tagged with a level string.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.reporter.core.SystemMetricsReporter;

public interface RichEvent extends SystemMetricsReporter.Event {
    void add(String name, String level, double value);
}
