/*
 * Reads the host's user through AcrossProcessBridge and answers getUserInfo with a userInfo object
 * holding only userId; a missing user or userId gives a fail errMsg instead.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "getUserInfo" api of the runtime: answers with the host user's id when the host has a user
 * signed in, else fails.
 */
public class ApiGetUserInfoCtrl extends ApiHandler {

    /**
     * Filled by AcrossProcessBridge; only userId reaches the answer, sessionId is not sent.
     */
    public static class UserInfo {
        public String sessionId;
        public String userId;
    }

    public ApiGetUserInfoCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        UserInfo userInfo = AcrossProcessBridge.getUserInfo(AppbrandContext.getInst().getApplicationContext());
        JSONObject result = new JSONObject();
        try {
            // Success needs a userId, giving e.g. {"userInfo":{"userId":"42"},"errMsg":...}.
            if (userInfo != null && userInfo.userId != null) {
                JSONObject info = new JSONObject();
                info.put("userId", userInfo.userId);
                result.put("userInfo", info);
                result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            } else {
                result.put("errMsg", buildErrorMsg(getActionName(), "fail"));
            }
        } catch (JSONException e) {
            // On a JSON error the callback still runs, with whatever result holds so far.
            e.printStackTrace();
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "getUserInfo";
    }
}
