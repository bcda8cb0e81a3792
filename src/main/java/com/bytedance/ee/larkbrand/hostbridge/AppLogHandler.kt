/*
 * Receives actionLog messages that carry an event name and JSON text, and forwards them to the
 * extension. Events in the monitor set are cut down to whitelisted metric and extra keys and
 * reported as monitor data. Events in the lifecycle set are logged with their full JSON. Any other
 * event is only written to the debug log. The two sets share no names, so an event takes at most
 * one path.
 */
package com.bytedance.ee.larkbrand.hostbridge

import android.content.Context
import android.database.Cursor

import com.bytedance.ee.larkbrand.LarkExtensionManager
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.host_bridge.CrossProcessHelper

import org.json.JSONObject

class AppLogHandler : CrossProcessHelper.HostDataHandler {

    private val tag: String = "AppLogHandler"

    override fun getType(): String {
        return "actionLog"
    }

    /**
     * This overload ignores its input and returns null; in this class only the overload that takes
     * a context does any work.
     */
    override fun action(len: Int, args: List<String>?): Cursor? {
        return null
    }

    override fun action(appContext: Context?, len: Int, args: List<String>): Cursor? {
        // Any other argument count is dropped silently; args[0] is the event name and args[1] its
        // JSON text.
        if (len == 2) {
            val event = args[0]
            val value = args[1]
            var isReported = false
            if (isMonitorEvent(event)) {
                reportMonitorEvent(event, value)
                isReported = true
            }
            if (isLogEvent(event)) {
                reportLogEvent(event, value)
                isReported = true
            }
            // The flag is set as soon as either set matches, even if reportMonitorEvent then sends
            // nothing.
            if (!isReported) {
                AppBrandLogger.d(tag, "not reported log event-$event value: $value")
            }
        }
        return null
    }

    private val lifecycleEvents = setOf("mp_exit", "mp_enter", "mp_exit_page", "platform_launch_application", "platform_launch_duration")
    private val monitorEvents = setOf("mp_load_result", "mp_download_result", "mp_app_unzip", "mp_meta_request_result", "mp_start_with_async", "mp_notify", "mp_apply", "mp_preview_large_img", "mp_preview_origin_img", "mp_app_first_start_time", "mp_app_cached_start_time", "mp_app_jsbridge_api_time")
    /**
     * Only these keys go into the metric object; a monitor event with none of them is not
     * reported.
     */
    private val monitorMetricKeys = setOf("duration", "error_msg", "result_type", "result", "v8bridge_average", "mp_latest_version", "mp_current_version", "webbridge_average", "request_type", "img_size", "img_width", "img_height", "screen_width", "screen_height")
    /**
     * These keys go along as extra context, but on their own they never cause a report.
     */
    private val monitorExtraKeys = setOf("mp_id", "_param_for_special", "page_path")

    private fun reportLogEvent(event: String, value: String) {
        // The whole value is parsed and passed on unfiltered, unlike monitor events.
        LarkExtensionManager.getInstance().extension.logJson(event, JSONObject(value))
        AppBrandLogger.d(tag, "send log event-$event value: $value")
    }

    private fun reportMonitorEvent(event: String, value: String) {
        // JSONObject throws JSONException if value is not a JSON object, and nothing in this class
        // catches it.
        val jsonObject = JSONObject(value)
        val metricJsonObject = JSONObject()
        val extraJsonObject = JSONObject()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // For example, {duration: 120, mp_id: a, foo: 1} yields metric {duration: 120} and
            // extra {mp_id: a}, and foo is dropped.
            if (monitorMetricKeys.contains(key)) {
                metricJsonObject.put(key, jsonObject[key])
            }
            if (monitorExtraKeys.contains(key)) {
                extraJsonObject.put(key, jsonObject[key])
            }
        }
        // Extra keys alone are not enough: {mp_id: a} leaves the metric object empty, so nothing
        // is sent.
        if (metricJsonObject.length() != 0) {
            LarkExtensionManager.getInstance().extension.reportEvent(event, metricJsonObject, extraJsonObject)
            AppBrandLogger.d(tag, "send monitor event-$event value: $metricJsonObject extra: $extraJsonObject")
        }
    }

    private fun isLogEvent(eventName: String): Boolean {
        return lifecycleEvents.contains(eventName)
    }

    private fun isMonitorEvent(eventName: String): Boolean {
        return monitorEvents.contains(eventName)
    }
}
