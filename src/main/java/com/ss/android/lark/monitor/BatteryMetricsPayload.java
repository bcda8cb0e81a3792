package com.ss.android.lark.monitor;

/**
 * What one activity (or the SDK, "event_sdk_traffic") cost between two measurements: time, CPU time and
 * bytes over wifi and mobile.
 */
public class BatteryMetricsPayload {
    public String activityName;
    public long startTimeMs;
    public long endTimeMs;
    public long durationMs;
    public long cpuTimeMs;
    public long wifiRx;
    public long wifiTx;
    public long mobileRx;
    public long mobileTx;
}
