package com.ss.android.vc.commonstatistics

import org.json.JSONObject

/**
 * Where the meeting statistics send their monitor reports.
 */
interface ISlardarStatistics {
    fun slardarCommonLog(logType: String, extra: JSONObject)
    fun slardarStatusRate(serviceName: String, status: Int, extra: JSONObject)
    fun slardarDuration(serviceName: String, duration: JSONObject, extra: JSONObject)
    fun slardarStatusAndDuration(serviceName: String, status: Int, extra: JSONObject, duration: JSONObject)
}
