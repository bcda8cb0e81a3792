/*
 * Handles the front-end "checkSession" call. It looks up the platform session stored for the
 * current app id through the cross-process bridge and answers the callback straight away. Any
 * non-empty session counts as valid, and its content is not checked.
 */
package com.tt.miniapp.msg;

import android.content.Context;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

public class ApiCheckSessionCtrl extends ApiHandler {
    private static final String API = "checkSession";
    private static final String TAG = "tma_ApiCheckSessionCtrl";

    public ApiCheckSessionCtrl(String args, int callbackId, ApiHandlerCallback callback) {
        super(args, callbackId, callback);
    }

    public void act() {
        boolean sessionEmpty;
        Context context = AppbrandContext.getInst().getApplicationContext();
        String appId = (AppbrandApplication.getInst().getAppInfo()).appId;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing session and a blank one
        // both give fail.
        if (TextUtils.isEmpty(AcrossProcessBridge.getPlatformSession(context, appId))) {
            sessionEmpty = true;
        } else {
            sessionEmpty = false;
        }
        // XOR with true negates the flag. For example, a session of "abc" gives sessionEmpty false
        // and the call reports ok.
        this.mApiHandlerCallback.callback(this.mCallBackId, makeMsg(sessionEmpty ^ true));
    }

    /**
     * This is package-private, unlike the private builder in the authorize handler.
     */
    String makeMsg(boolean success) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("errMsg", buildErrorMsg("checkSession", "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg("checkSession", "fail"));
            }
            return jsonObject.toString();
        } catch (Exception e) {
            // Only an empty message is logged, and the caller then receives an empty string
            // instead of JSON.
            AppBrandLogger.e("tma_ApiCheckSessionCtrl", "");
            return StringUtil.empty();
        }
    }

    public String getActionName() {
        return "checkSession";
    }
}
