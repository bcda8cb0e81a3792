/*
 * Keeps each thread's CPU times in a map keyed by thread name, and combines two such snapshots
 * name by name. A diff of two snapshots gives the time each thread spent between them, and
 * getTopThreadMetrics ranks the map by user plus system seconds. A sum keeps every name found on
 * either side, while a diff keeps only the names in this object's map. combine neither reassigns
 * nor edits either input's map: each call builds a new map and installs it on output.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.metrics.core.SystemMetrics;
import com.facebook.battery.metrics.cpu.CpuMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CPU time of each thread of the process, by thread name.
 */
class CpuThreadMetrics extends SystemMetrics<CpuThreadMetrics> {
    HashMap<String, CpuMetrics> threadMetricsMap = new HashMap<>();

    /**
     * The count busiest threads (user plus system time), busiest first.
     */
    public List<Map.Entry<String, CpuMetrics>> getTopThreadMetrics(int count) {
        // The entries are copied into a list so that sorting never reorders or touches the map,
        // and the returned subList is a view of that copy.
        List<Map.Entry<String, CpuMetrics>> entries = new ArrayList<>(threadMetricsMap.entrySet());
        // The comparator reads b before a, so the order is descending: threads with 3.0 s and 1.5
        // s come out 3.0 first.
        Collections.sort(entries, (a, b) -> Double.compare(total(b.getValue()), total(a.getValue())));
        // A count at or above the size returns every entry, and a count of 0 returns an empty
        // list.
        return entries.size() > count ? entries.subList(0, count) : entries;
    }

    private static double total(CpuMetrics metrics) {
        return metrics.userTimeS + metrics.systemTimeS;
    }

    @Override
    public CpuThreadMetrics sum(CpuThreadMetrics b, CpuThreadMetrics output) {
        return combine(b, output, true);
    }

    @Override
    public CpuThreadMetrics diff(CpuThreadMetrics b, CpuThreadMetrics output) {
        return combine(b, output, false);
    }

    private CpuThreadMetrics combine(CpuThreadMetrics b, CpuThreadMetrics output, boolean add) {
        if (output == null) {
            output = new CpuThreadMetrics();
        }
        HashMap<String, CpuMetrics> result = new HashMap<>();
        for (Map.Entry<String, CpuMetrics> entry : threadMetricsMap.entrySet()) {
            // A thread absent from b, or a null b, hands null to CpuMetrics as the other operand.
            CpuMetrics other = b == null ? null : b.threadMetricsMap.get(entry.getKey());
            result.put(entry.getKey(), add ? entry.getValue().sum(other, null) : entry.getValue().diff(other, null));
        }
        // Only a sum adds the threads that appear in b alone; a diff drops them.
        if (add && b != null) {
            for (Map.Entry<String, CpuMetrics> entry : b.threadMetricsMap.entrySet()) {
                if (!result.containsKey(entry.getKey())) {
                    // The thread goes through CpuMetrics.sum with no other operand instead of
                    // placing b's own object in the result.
                    result.put(entry.getKey(), entry.getValue().sum(null, null));
                }
            }
        }
        output.threadMetricsMap = result;
        return output;
    }

    @Override
    public CpuThreadMetrics set(CpuThreadMetrics b) {
        // The map itself is new, but the CpuMetrics values are the same objects as in b.
        threadMetricsMap = new HashMap<>(b.threadMetricsMap);
        return this;
    }
}
