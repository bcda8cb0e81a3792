// Stands in for the maker's performance monitor SDK (its log store and uploader): keeps every log,
// counter and timer handed to it in memory on this machine, for the app to read back (nothing is sent).
package com.bytedance.frameworks.core.monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorManager {
    /** One log as the SDK would have stored it. */
    public static class Record {
        public final String type;
        public final String subType;
        public final JSONObject data;
        public final boolean sampled;

        Record(String type, String subType, JSONObject data, boolean sampled) {
            this.type = type;
            this.subType = subType;
            this.data = data;
            this.sampled = sampled;
        }
    }

    private final List<Record> records = new ArrayList<>();
    private final Map<String, Float> counters = new HashMap<>();
    private final Map<String, List<Float>> timers = new HashMap<>();
    private int flushes;

    public synchronized void sendLog(String type, JSONObject data, boolean sampled) {
        // sendLog stores the type as its own sub-type.
        records.add(new Record(type, type, data, sampled));
    }

    public synchronized void sendServiceLog(String type, String service, JSONObject data, boolean sampled) {
        records.add(new Record(type, service, data, sampled));
    }

    public synchronized void sendCommonLog(String type, String subType, JSONObject data, boolean sampled, boolean immediately) {
        records.add(new Record(type, subType, data, sampled));
        if (immediately) {
            flushes++;
        }
    }

    public synchronized void recordCount(String service, String logType, String metric, float value, boolean sampled) {
        // Counts are summed per service and metric, and logType and sampled are ignored: two calls
        // adding 1 give 2.
        String key = service + "/" + metric;
        Float old = counters.get(key);
        counters.put(key, (old == null ? 0f : old) + value);
    }

    public synchronized void recordCountSampled(String service, String logType, String metric, float value, boolean sampled) {
        recordCount(service, logType, metric, value, sampled);
    }

    public synchronized void recordTimer(String service, String metric, float value, boolean sampled) {
        String key = service + "/" + metric;
        List<Float> values = timers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            timers.put(key, values);
        }
        values.add(value);
    }

    public synchronized void reportTimer(String service, String logType, String metric, float value, boolean sampled) {
        recordTimer(service, metric, value, sampled);
    }

    public synchronized void flush() {
        // Nothing is sent; flush only counts calls for getFlushes.
        flushes++;
    }

    public synchronized List<Record> getRecords() {
        // This copies the list, but the Records and their JSON objects are shared.
        return new ArrayList<>(records);
    }

    public synchronized Float getCount(String service, String metric) {
        return counters.get(service + "/" + metric);
    }

    public synchronized int getFlushes() {
        return flushes;
    }
}
