package com.tt.miniapp.msg.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app-wide performance data of the running mini app: its timings by name and the size of the
 * last data sent to a page.
 */
public class AppPerformanceInfo {
    public static final AppPerformanceInfo INSTANCE = new AppPerformanceInfo();

    private final Map<String, Long> timing = new LinkedHashMap<>();
    private long dataSize;

    private AppPerformanceInfo() {
    }

    public synchronized void setTiming(String key, long value) {
        timing.put(key, value);
    }

    public synchronized void setDataSize(long size) {
        dataSize = size;
    }

    /** {"timing": {...}, "dataSize": n} */
    public synchronized JSONObject getPerformanceJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject timingJson = new JSONObject();
            for (Map.Entry<String, Long> entry : timing.entrySet()) {
                timingJson.put(entry.getKey(), entry.getValue());
            }
            json.put(PerformanceKeyConstant.TIMING, timingJson);
            json.put(PerformanceKeyConstant.DATA_SIZE, dataSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
