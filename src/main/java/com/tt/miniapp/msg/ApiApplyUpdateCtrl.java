/*
 * Handles the front-end "applyUpdate" call. It gathers the current app id and launch schema,
 * reports the update event when a newer version has been fetched, and then asks the host process
 * to restart the mini app.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.util.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiApplyUpdateCtrl extends ApiHandler {
    public ApiApplyUpdateCtrl(String args, int callbackId, ApiHandlerCallback callback) {
        super(args, callbackId, callback);
    }

    public void act() {
        JSONObject jsonObject = new JSONObject();
        // A JSON failure is only printed, so the restart request still goes out with whatever
        // fields were added before it.
        try {
            jsonObject.put("appId", (AppbrandApplication.getInst().getAppInfo()).appId);
            jsonObject.put("schema", AppbrandApplication.getInst().getSchema());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The pending update's version is passed first and the running version second. With no
        // update info the event is skipped, but the restart still runs.
        if (AppbrandApplication.getInst().getUpdateAppInfo() != null)
            Event.mpAsyncApply((AppbrandApplication.getInst().getUpdateAppInfo()).version, (AppbrandApplication.getInst().getAppInfo()).version);
        // No result is sent back through the callback. The restart request is the call's only
        // outcome.
        AcrossProcessBridge.hostAction("restart_app", jsonObject.toString(), 0);
    }

    public String getActionName() {
        return "applyUpdate";
    }
}
