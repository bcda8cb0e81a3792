package com.ss.android.vc.commonstatistics

import org.json.JSONObject

/**
 * A sink of the component's events, sent when the host's event reporting is ready.
 */
interface ILazyLog {
    fun sendEvent(eventName: String, params: JSONObject)

    fun sendEvent(eventName: String)
}
