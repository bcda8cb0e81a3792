/*
 * Reads openId from the JSON arguments and asks the host to show that profile from the current
 * activity. The host's boolean becomes the errMsg, or fail when there is no activity or anything
 * throws.
 */
package com.bytedance.ee.larkbrand.extensionapi.user;

import android.app.Activity;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "enterProfile" api: asks the host to show the profile of the given user ("openId").
 */
public class LarkApiEnterProfileCtrl extends ApiHandler {

    public LarkApiEnterProfileCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        boolean opened = false;
        // Taken outside the try; without an activity, && short-circuits so the host is never
        // called, and the answer is fail.
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        try {
            String openId = new JSONObject(mArgs).optString("openId");
            // An absent openId reaches the host as an empty string; only the host's answer decides
            // whether that fails.
            opened = activity != null && HostDependManager.getInst().openProfile(activity, openId);
        } catch (Exception e) {
            opened = false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg(getActionName(), opened ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "enterProfile";
    }
}
