package com.tt.miniapp.msg.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The timings of one page of the running app (page start, web view load, document ready, ...).
 */
public class PagePerformanceInfo {
    private final Map<String, Long> timing = new LinkedHashMap<>();

    public synchronized void setTiming(String key, long value) {
        timing.put(key, value);
    }

    public synchronized JSONObject getPageTimingJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Long> entry : timing.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
