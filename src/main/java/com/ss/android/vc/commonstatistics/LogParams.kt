package com.ss.android.vc.commonstatistics

/**
 * One flow log of a call or meeting: where an event goes from and to, the action, the log text and
 * the meeting it belongs to, under the keys of [Constants].
 */
data class LogParams(
    val from: String,
    val to: String,
    val actionName: String,
    val logContent: String,
    val conferenceId: String? = null
) {
    fun toMap(): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map[Constants.FROM] = from
        map[Constants.TO] = to
        map[Constants.ACTION_NAME] = actionName
        map[Constants.LOG_CONTENT] = logContent
        if (conferenceId != null) {
            map[Constants.CONFERENCE_ID] = conferenceId
        }
        return map
    }
}
