/*
 * Parses a push JSON object whose data field is itself a JSON string; only the inner payload is
 * exposed, while the outer type, inner type and version stay private.
 */
package com.bytedance.ee.entities.frontier

import org.json.JSONObject

data class PushBusiness(private val json: JSONObject) {
    private val type: String = json.optString("type")
    private val data: String = json.optString("data")
    private val dataType: String
    private val version: Int
    val payload: String

    init {
        val dataObj = JSONObject(data)
        dataType = dataObj.optString("type")
        version = dataObj.optInt("version")
        payload = dataObj.optString("payload")
    }
}
