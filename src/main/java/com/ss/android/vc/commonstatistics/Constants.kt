/*
 * String constants for statistics: payload field names, log and service names and a feature key,
 * kept in one place so senders and readers spell them the same way.
 */
package com.ss.android.vc.commonstatistics

object Constants {
    const val USER_ID = "user_id"
    const val DEVICE_ID = "device_id"
    const val CONFERENCE_ID = "conference_id"
    const val VOIP = "VoIp"
    const val DEVICE_MODE = "device_mode"
    const val OS = "os"
    const val TIME = "time"
    const val ACTION_NAME = "action_name"
    const val FROM = "from"
    const val TO = "to"
    const val VOIP_MONITOR_LOG = "voip_monitor_log"
    const val VC_MONITOR_LOG = "vc_monitor_log"
    const val LOG_CONTENT = "log_content"
    const val APP_VERSION = "app_version"
    const val FEATURE_KEY_BYTEVIEW_UPLOG = "byteview.uplog"
}
