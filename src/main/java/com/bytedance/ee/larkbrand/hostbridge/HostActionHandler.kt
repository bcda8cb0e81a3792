/*
 * Dispatches hostAction messages of four strings: type, param, callback id and status.
 * tmaLaunchFlag passes processName and appId from the param JSON to TMAAppLaunchInfo.onAppLaunch.
 * navigateToMiniProgram opens an app from param and reports success in a one-column cursor.
 * restart_app kills an app's process and can reopen it from a schema. Only a successful navigation
 * returns a cursor; every other path returns null.
 */
package com.bytedance.ee.larkbrand.hostbridge

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.text.TextUtils

import com.bytedance.ee.larkbrand.AppBrandHelper
import com.tt.miniapphost.AppProcessManager
import com.tt.miniapphost.MiniappOpenTool
import com.tt.miniapphost.host_bridge.CrossProcessHelper
import com.tt.miniapphost.util.TMAAppLaunchInfo

import org.json.JSONException
import org.json.JSONObject

class HostActionHandler : CrossProcessHelper.HostDataHandler {
    override fun getType(): String {
        return "hostAction"
    }

    override fun action(len: Int, args: List<String>?): Cursor? {
        return null
    }

    override fun action(appContext: Context?, len: Int, args: List<String>?): Cursor? {

        if (len == 4) {
            if (args != null) {
                val type = args[0]
                val param = args[1]
                val callbackId = args[2]
                // args[3] must parse as an integer, or toInt throws before any type is matched.
                val status = args[3].toInt()


                if (TextUtils.equals(type, "tmaLaunchFlag")) {
                    try {
                        var paramJson = JSONObject(param)
                        val processName = paramJson.optString("processName")
                        val appId = paramJson.optString("appId")
                        // Both fields must be non-empty; optString gives an empty string for a
                        // missing key, so a partial JSON does nothing.
                        if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(appId)) {
                            TMAAppLaunchInfo.onAppLaunch(processName, appId)
                        }
                    } catch (e: Exception) {
                        //ignored
                    }

                } else if (TextUtils.equals(type, "navigateToMiniProgram")) {
                    try {
                        // Any exception while opening returns null, so the caller gets no success
                        // row.
                        AppBrandHelper.openAppbrand(appContext, param, 1037)
                    } catch (e: Exception) {
                        return null
                    }
                    // On success the caller gets one row whose navigateToMini column holds
                    // success.
                    val cursor = MatrixCursor(arrayOf("navigateToMini"))
                    cursor.addRow(arrayOf("success"))
                    return cursor

                } else if (type == "restart_app") {
                    try {
                        val paramJson = JSONObject(param)
                        val appId = paramJson.optString("appId")
                        val schema = paramJson.optString("schema")
                        // Each step runs only when its field is present. A param with only schema
                        // reopens without killing, and one with only appId kills without
                        // reopening.
                        if (appId.isNotEmpty()) {
                            AppProcessManager.killProcess(appId)
                        }
                        if (schema.isNotEmpty()) {
                            MiniappOpenTool.openAppbrand(appContext, schema, true, 1001)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return null
    }
}
