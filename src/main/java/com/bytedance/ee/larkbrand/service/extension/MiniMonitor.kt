/*
 * Declares monitoring reports: an integer metric with optional dimensions, or an event with
 * dimensions and optional metrics.
 */
package com.bytedance.ee.larkbrand.service.extension

import org.json.JSONObject

interface MiniMonitor {

    fun reportMetric(service: String, value: Int, dimension: JSONObject?);

    fun reportEvent(service: String, dimen: JSONObject, metric: JSONObject?);
}
