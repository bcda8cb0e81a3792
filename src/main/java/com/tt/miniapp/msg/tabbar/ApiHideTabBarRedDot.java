/*
 * Handles hideTabBarRedDot. act reads a tab index from the JSON arguments and walks from the
 * current activity to its TTAppbrandTabUI proxy and tab fragment. It looks up that index's
 * TabCtroller and posts a task through AppbrandContext.mainHandler that hides the controller's red
 * dot. Every exit answers the caller exactly once through mApiHandlerCallback with an errMsg from
 * makeResponseMsg. The ok reply goes out right after posting, before the dot is changed.
 */
package com.tt.miniapp.msg.tabbar;

import android.app.Activity;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapp.TabFragment;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHideTabBarRedDot extends ApiHandler {
    private static final String TAG = "tma_ApiHideTabbarBadge";
    public ApiHideTabBarRedDot(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            // optInt yields 0 when index is absent or not numeric, so such a call acts on index 0
            // rather than failing.
            int index = jsonObject.optInt("index");
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            // Each link of the chain must hold: a non-null MiniappHostBase activity, a non-null
            // TTAppbrandTabUI proxy and a non-null tab fragment. Otherwise the call fails without
            // touching the UI.
            if(activity == null || !(activity instanceof MiniappHostBase)||((MiniappHostBase)activity).getActivityProxy() == null|| !(((MiniappHostBase)activity).getActivityProxy() instanceof TTAppbrandTabUI)||((TTAppbrandTabUI) ((MiniappHostBase) activity).getActivityProxy()).getTabFragment() == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            final TabFragment.TabCtroller controller = ((TTAppbrandTabUI)((MiniappHostBase)activity).getActivityProxy()).getTabFragment().getTabCtroller(index);
            // A null controller for the requested index is reported as fail, and no task is
            // posted.
            if(controller == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.setRedDotVisibility(false);
                }
            });
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(true));
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "json parse error!", e);
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
        }

    }

    /**
     * Builds the reply string with one errMsg entry from buildErrorMsg, ok or fail. It falls back
     * to StringUtil.empty() if the put throws.
     */
    private String makeResponseMsg(boolean success){
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(getActionName(), "fail"));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return "hideTabBarRedDot";
    }
}
