package com.ss.android.lark.monitor;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Process;
import android.support.v4.util.Pair;

import com.facebook.battery.metrics.cpu.CpuMetrics;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The process's metrics: each time the shown activity changes (or a child process asks, {@link
 * ChildProcessReceiver}) the CPU time and traffic spent since the last measurement go to the app as a
 * {@link BatteryMetricsPayload}, and a CPU share over the threshold as an overload with the busiest
 * threads.
 */
public class LarkMetrics {
    private static final String TAG = "LarkMetrics";
    private static final LarkMetrics INSTANCE = new LarkMetrics();

    /** The traffic the app itself counts, by kind, since a time. */
    public interface TrafficMonitor {
        long[] getTrafficStats(long fromSeconds, int kind);
    }

    private volatile MetricsConfig config;
    private volatile boolean collecting;
    private long lastTimeMs;
    private long lastCpuMs;
    private long lastRx;
    private long lastTx;

    public static LarkMetrics getInstance() {
        return INSTANCE;
    }

    public synchronized void init(MetricsConfig metricsConfig) {
        if (config != null) {
            return;
        }
        config = metricsConfig;
        mark();
        if (metricsConfig.monitorMainProcess && metricsConfig.context != null) {
            ActivityManager.getInstance().register(metricsConfig.context).addActivityChangeListener(
                    (Class<? extends Activity> lastActivity, Activity currentActivity) -> {
                        if (lastActivity != null && !collecting) {
                            doMetrics(lastActivity.getSimpleName());
                        }
                    });
        }
    }

    public boolean isEnabled() {
        return config != null;
    }

    public boolean isCollecting() {
        return collecting;
    }

    /** The app's side is set, so the traffic it counts can be asked. */
    public boolean isSdkInitialized() {
        return config != null && config.dependence != null;
    }

    public TrafficMonitor getTrafficMonitor() {
        return (from, kind) -> isSdkInitialized() ? config.dependence.getTrafficData(from, kind) : null;
    }

    /**
     * Measures what was spent since the last measurement and hands it to the app under activityName.
     */
    public void doMetrics(String activityName) {
        MetricsConfig metricsConfig = config;
        if (metricsConfig == null || metricsConfig.dependence == null) {
            return;
        }
        collecting = true;
        try {
            BatteryMetricsPayload payload;
            synchronized (this) {
                long now = System.currentTimeMillis();
                long cpuMs = Process.getElapsedCpuTime();
                long rx = TrafficStats.getUidRxBytes(Process.myUid());
                long tx = TrafficStats.getUidTxBytes(Process.myUid());
                payload = new BatteryMetricsPayload();
                payload.activityName = activityName;
                payload.startTimeMs = lastTimeMs;
                payload.endTimeMs = now;
                payload.durationMs = now - lastTimeMs;
                payload.cpuTimeMs = cpuMs - lastCpuMs;
                // the uid counters do not tell wifi from mobile: the bytes count as wifi
                payload.wifiRx = Math.max(0, rx - lastRx);
                payload.wifiTx = Math.max(0, tx - lastTx);
                mark();
            }
            metricsConfig.dependence.onBatteryMetrics(payload);
            checkOverload(metricsConfig, payload);
        } catch (Exception e) {
            Log.e(TAG, "doMetrics failed: " + e);
        } finally {
            collecting = false;
        }
    }

    private void checkOverload(MetricsConfig metricsConfig, BatteryMetricsPayload payload) {
        if (payload.durationMs <= 0) {
            return;
        }
        double percent = (double) payload.cpuTimeMs / payload.durationMs;
        if (percent <= metricsConfig.threshold()) {
            return;
        }
        CpuThreadMetricsCollector collector = new CpuThreadMetricsCollector();
        CpuThreadMetrics snapshot = collector.createMetrics();
        List<Pair<String, Double>> threads = new ArrayList<>();
        if (collector.getSnapshot(snapshot)) {
            for (Map.Entry<String, CpuMetrics> entry : snapshot.getTopThreadMetrics(metricsConfig.topThreadCount)) {
                threads.add(new Pair<>(entry.getKey(), entry.getValue().userTimeS + entry.getValue().systemTimeS));
            }
        }
        metricsConfig.dependence.onCpuOverload(metricsConfig.processName, percent, threads);
    }

    private void mark() {
        lastTimeMs = System.currentTimeMillis();
        lastCpuMs = Process.getElapsedCpuTime();
        lastRx = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        lastTx = Math.max(0, TrafficStats.getUidTxBytes(Process.myUid()));
    }
}
