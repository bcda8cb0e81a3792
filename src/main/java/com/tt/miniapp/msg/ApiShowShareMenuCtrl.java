/*
 * Handles showShareMenu. After parsing any arguments it stores false for the current page in the
 * application's per-page hide-share-menu map and reports success. Only a malformed argument string
 * leads to a failure reply.
 */
package com.tt.miniapp.msg;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiShowShareMenuCtrl extends ApiHandler {
    private static final String API = "showShareMenu";
    private static final String TAG = "tma_ApiShowShareMenuCtrl";

    public ApiShowShareMenuCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        try {
            // Empty arguments skip parsing entirely. A non-empty string that is not valid JSON
            // throws and is answered with a fail reply.
            if (!TextUtils.isEmpty(mArgs)) {
                JSONObject paramObject = new JSONObject(mArgs);
                // withShareTicket is read but not used yet
                paramObject.optBoolean("withShareTicket");
            }
            AppbrandApplicationImpl application = AppbrandApplicationImpl.getInst();
            String currentPage = application.getCurrentPage();
            ArrayMap<String, Boolean> arrayMap = application.getCurrentPageHideShareMenuArrayMap();
            // With no current page nothing is stored, yet the reply below still reports success.
            if (!TextUtils.isEmpty(currentPage)) {
                AppBrandLogger.d(TAG, "currentPage " + currentPage);
                arrayMap.put(currentPage, false);
            }
            mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
        } catch (JSONException e) {
            e.printStackTrace();
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
        }
    }

    /**
     * Gives errMsg as buildErrorMsg(API, "ok") or buildErrorMsg(API, "fail"), with no further
     * reason. An exception while building returns an empty string.
     */
    private String makeMsg(boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (isSuccess) {
                jsonObject.put("errMsg", buildErrorMsg(API, "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(API, "fail"));
            }
            AppBrandLogger.d(TAG, "jsonObject " + jsonObject);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return API;
    }
}
