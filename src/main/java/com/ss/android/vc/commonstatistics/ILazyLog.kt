package com.ss.android.vc.commonstatistics

import org.json.JSONObject

/**
 * Where the meeting statistics send their analytics events.
 */
interface ILazyLog {
    fun sendEvent(eventName: String, params: JSONObject)
    fun sendEvent(eventName: String)
}
