package com.ss.android.vc.commonstatistics

import org.json.JSONObject

/**
 * A sink of the component's monitor reports: common logs, status rates and durations.
 */
interface ISlardarStatistics {
    fun slardarCommonLog(logType: String, extra: JSONObject)

    fun slardarStatusRate(serviceName: String, status: Int, extra: JSONObject)

    fun slardarDuration(serviceName: String, duration: JSONObject, extra: JSONObject)

    fun slardarStatusAndDuration(serviceName: String, status: Int, extra: JSONObject, duration: JSONObject)
}
