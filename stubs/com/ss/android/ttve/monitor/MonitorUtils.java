// Stands in for com.ss.android.ttve.monitor.MonitorUtils of the maker's video SDK (not served): its
// usage monitoring, here written to the log and counted per event.
package com.ss.android.ttve.monitor;

import android.util.Log;

import com.ss.android.vesdk.keyvaluepair.VEKeyValue;

import java.util.HashMap;
import java.util.Map;

public class MonitorUtils {

    private static final String TAG = "VEMonitor";
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    public static synchronized void report(String event, int value, VEKeyValue extra) {
        Integer count = COUNTS.get(event);
        COUNTS.put(event, (count == null ? 0 : count) + value);
        Log.d(TAG, event + " " + value + (extra == null ? "" : " " + extra));
    }

    public static synchronized int getCount(String event) {
        Integer count = COUNTS.get(event);
        return count == null ? 0 : count;
    }
}
