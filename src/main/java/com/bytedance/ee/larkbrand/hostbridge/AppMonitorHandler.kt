/*
 * Receives appBrandMonitor messages made of an event name, an integer status and JSON text. Only
 * mp_start_error and mp_error are passed to the extension's reportMetric; other events are just
 * logged at error level.
 */
package com.bytedance.ee.larkbrand.hostbridge

import android.content.Context
import android.database.Cursor

import com.bytedance.ee.larkbrand.LarkExtensionManager
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.host_bridge.CrossProcessHelper

import org.json.JSONObject

class AppMonitorHandler : CrossProcessHelper.HostDataHandler {

    override fun getType(): String {
        return "appBrandMonitor"
    }

    override fun action(len: Int, args: List<String>?): Cursor? {
        return null
    }

    override fun action(appContext: Context?, len: Int, args: List<String>): Cursor? {
        // Messages without exactly three arguments are ignored.
        if (len == 3) {
            val event = args[0]
            // toInt throws NumberFormatException on a non-numeric status, and JSONObject throws on
            // bad JSON; both happen before the event name is checked.
            val status = args[1].toInt()
            val value = JSONObject(args[2])

            if (isErrorEvent(event)) {
                LarkExtensionManager.getInstance().extension.reportMetric(event, status, value)
                AppBrandLogger.d("LITTLE APP MONITOR", "send monitor event-$event code: $status value: $value")
            } else {
                AppBrandLogger.e("LITTLE APP MONITOR", "not reported monitor event-$event status:$status value: $value")
            }
        }
        return null
    }

    private val errorEvents = setOf("mp_start_error", "mp_error")

    private fun isErrorEvent(event: String): Boolean {
        return errorEvents.contains(event)
    }

    companion object {
    }
}
