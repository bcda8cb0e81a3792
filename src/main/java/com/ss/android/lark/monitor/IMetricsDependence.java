package com.ss.android.lark.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.List;

/**
 * What the metrics hand to the app, and the traffic the app counts.
 */
public interface IMetricsDependence {
    /** A process used more CPU than the threshold; threads are the busiest ones (name, CPU seconds). */
    void onCpuOverload(String processName, double percent, @NonNull List<Pair<String, Double>> threads);

    void onBatteryMetrics(@NonNull BatteryMetricsPayload payload);

    /** mobile rx, mobile tx, wifi rx, wifi tx since from (seconds), or null. */
    @Nullable
    long[] getTrafficData(long from, int kind);
}
