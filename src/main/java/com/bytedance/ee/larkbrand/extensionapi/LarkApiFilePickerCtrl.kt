/*
 * Runs the filePicker native module with this call's arguments. When the module calls back, it
 * answers the stored callback id with JSON: the picked list plus an ok errMsg, or only a fail
 * errMsg when the list is empty.
 */
package com.bytedance.ee.larkbrand.extensionapi

import com.tt.frontendapiinterface.ApiHandler
import com.tt.frontendapiinterface.ApiHandlerCallback
import com.tt.miniapphost.ModeManager
import com.tt.miniapphost.NativeModule

import org.json.JSONArray
import org.json.JSONObject

class LarkApiFilePickerCtrl(parms: String?, callbackId: Int, apiHandlerCallback: ApiHandlerCallback?) : ApiHandler(parms, callbackId, apiHandlerCallback) {

    override fun act() {
        ModeManager.getInst().get("filePicker").invoke(mArgs, object : NativeModule.NativeModuleCallback<Any> {
            override fun onNativeModuleCall(o: Any?) {
                // The module must deliver a JSONArray, because the cast throws on null or on any
                // other type.
                onPickerResult(o as JSONArray)
            }

            fun onPickerResult(array: JSONArray) {
                mApiHandlerCallback.callback(mCallBackId, buildPickerResponse(array))
            }
        })
    }

    private fun buildPickerResponse(array: JSONArray): String {
        val json = JSONObject()
        // An empty array counts as a failed pick. For example, zero files gives a JSON object with
        // only errMsg set to the fail message and no list key.
        if (array.length() != 0) {
            json.put("list", array)
            json.put("errMsg", buildErrorMsg(actionName, "ok"))
        } else {
            json.put("errMsg", buildErrorMsg(actionName, "fail"))
        }
        return json.toString()
    }

    override fun getActionName(): String {
        return "filePicker"
    }
}
