/*
 * Local reporting contract for analytics events with category and metric JSON, for float metrics
 * with or without a tag, and for timed performance records.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import org.json.JSONObject;

@LocalService
public interface MonitorService {
    void reportEvent(String eventName, JSONObject categoryValues, JSONObject metricValues);

    void reportTaggedMetric(String key, float value, String tag);

    void reportMetric(String key, float value);

    void reportPerformance(long startTime, long endTime, String module, String scene, String docType, int fromSource, JSONObject extra);
}
