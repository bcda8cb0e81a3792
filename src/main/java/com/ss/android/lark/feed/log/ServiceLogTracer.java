package com.ss.android.lark.feed.log;

import com.ss.android.lark.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Traces one service call: its parameters, errors and how long it took, written to the log in one
 * line when flushed.
 */
public class ServiceLogTracer {
    private final String tag;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private long startTime;
    private long endTime;
    private String error;

    public ServiceLogTracer(String tag) {
        this.tag = tag;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        endTime = 0;
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void logError(String error) {
        this.error = error;
    }

    /**
     * Milliseconds from start to end, or to now while not ended.
     */
    public long getCost() {
        return (endTime == 0 ? System.currentTimeMillis() : endTime) - startTime;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Writes the trace and clears its parameters, so the tracer can be used again.
     */
    public void flush() {
        String line = "cost=" + getCost() + " " + params;
        if (error != null) {
            Log.e(tag, line + " error=" + error);
        } else {
            Log.i(tag, line);
        }
        params.clear();
        error = null;
    }
}
