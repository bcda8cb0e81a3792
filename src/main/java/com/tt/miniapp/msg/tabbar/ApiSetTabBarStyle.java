/*
 * Handles setTabBarStyle. act reads four style fields from the JSON arguments and validates them.
 * It then finds the tab fragment of the current host activity and posts a task through
 * AppbrandContext.mainHandler that applies the fields with setTabBarStyle. Validation runs before
 * the activity lookup, so bad arguments fail even when a tab bar is present. The caller gets one
 * errMsg reply via makeMsg, and ok is sent once the task is queued, not after it has run.
 */
package com.tt.miniapp.msg.tabbar;

import android.app.Activity;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapp.TabFragment;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSetTabBarStyle extends ApiHandler {

    private static final String TAG = "tma_ApiSetTabBarStyle";

    public ApiSetTabBarStyle(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            final JSONObject args = new JSONObject(mArgs);
            // optString returns an empty string for absent keys, so missing fields reach the
            // checks below as empty rather than null.
            final String color = args.optString("color");
            final String selectedColor = args.optString("selectedColor");
            final String backgroundColor = args.optString("backgroundColor");
            final String borderStyle = args.optString("borderStyle");
            // All three colors are required, but their format is not checked here; the strings are
            // passed through as given.
            if (TextUtils.isEmpty(color) || TextUtils.isEmpty(selectedColor) || TextUtils.isEmpty(backgroundColor)) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }
            // borderStyle must equal black or white exactly, case included. For example, color
            // #000, selectedColor #f00 and backgroundColor #fff with no borderStyle gives an empty
            // borderStyle, and that call fails here.
            if (!TextUtils.equals(borderStyle, "black") && !TextUtils.equals(borderStyle, "white")) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }
            Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
            // A null activity fails as well, because instanceof is false for null.
            if (!(currentActivity instanceof MiniappHostBase)|| !(((MiniappHostBase)currentActivity).getActivityProxy() instanceof TTAppbrandTabUI)|| ((TTAppbrandTabUI)((MiniappHostBase)currentActivity).getActivityProxy()).getTabFragment() == null) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }
            final TabFragment tabFragment = ((TTAppbrandTabUI)((MiniappHostBase)currentActivity).getActivityProxy()).getTabFragment();
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tabFragment.setTabBarStyle(color,selectedColor,backgroundColor,borderStyle);
                }
            });
            mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
        } catch (JSONException e) {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            e.printStackTrace();
        }
    }

    /**
     * Builds the same reply shape as the other tab bar handlers: one errMsg key, or
     * StringUtil.empty() if building the JSON throws.
     */
    private String makeMsg(boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errMsg", buildErrorMsg(getActionName(), isSuccess ? "ok" : "fail"));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return "setTabBarStyle";
    }
}
