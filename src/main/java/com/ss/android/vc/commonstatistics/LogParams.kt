package com.ss.android.vc.commonstatistics

/**
 * The values of one monitor log, by key.
 */
class LogParams(private val params: Map<String, Any?> = emptyMap()) {
    fun toMap(): Map<String, Any?> = LinkedHashMap(params)
}
