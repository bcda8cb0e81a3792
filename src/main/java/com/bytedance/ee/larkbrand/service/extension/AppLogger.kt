/*
 * Declares tagged logging for plain messages, JSON objects and errors.
 */
package com.bytedance.ee.larkbrand.service.extension

import org.json.JSONObject

interface AppLogger {
    fun logMessage(tag: String, message: String)

    fun logJson(tag: String, json: JSONObject)

    fun logError(tag: String, message: String)

}
