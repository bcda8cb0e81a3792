/*
 * Handles scanCode. If the extension allows the app, it registers a host callback keyed by a fresh
 * id and relays the scanned text when the host delivers it. If not, it answers at once with a fail
 * errMsg.
 */
package com.bytedance.ee.larkbrand.extensionapi

import com.bytedance.ee.larkbrand.LarkExtensionManager
import com.tt.frontendapiinterface.ApiHandler
import com.tt.frontendapiinterface.ApiHandlerCallback
import com.tt.miniapp.AppbrandApplication
import com.tt.miniapphost.HostCallBackManager
import com.tt.miniapphost.IDCreator

import org.json.JSONObject

class LarkApiScanCodeCtrl(parms: String?, callbackId: Int, apiHandlerCallback: ApiHandlerCallback?) : ApiHandler(parms, callbackId, apiHandlerCallback) {

    override fun act() {
        val callId = IDCreator.create()
        // The permission check receives the app id joined to the call id by four underscores. For
        // example, app id x and call id 7 give x____7.
        val appId = AppbrandApplication.getInst().appInfo.appId + "____" + callId
        if (LarkExtensionManager.getInstance().extension.isScanCodeAllowed(appId)) {
            HostCallBackManager.getInst().registerHostCallback(object : HostCallBackManager.HostCallback {
                override fun getCallbackId(): Int {
                    // Returns the id created in act, the same one appended to appId for the
                    // permission check.
                    return callId
                }

                override fun onHostCall(args: String) {
                    // The callback removes itself before answering, so it is not kept registered
                    // after a result arrives.
                    HostCallBackManager.getInst().unRegisterHostCallback(this)
                    mApiHandlerCallback.callback(mCallBackId, buildScanResponse(args))
                }
            })
        } else {
            // An empty string makes buildScanResponse emit only a fail errMsg, so a refusal looks
            // the same as an empty scan.
            mApiHandlerCallback.callback(mCallBackId, buildScanResponse(""))
        }
    }

    private fun buildScanResponse(args: String): String {
        val json = JSONObject()
        // An empty scan result is treated as failure: no result key, fail errMsg.
        if (args.length > 0) {
            json.put("result", args)
            json.put("errMsg", buildErrorMsg(actionName, "ok"))
        } else {
            json.put("errMsg", buildErrorMsg(actionName, "fail"))
        }
        return json.toString()
    }

    override fun getActionName(): String {
        return "scanCode"
    }
}
