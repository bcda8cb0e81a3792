/*
 * Handles the showTabBar call. act parses the JSON arguments and finds the tab fragment of the
 * current host activity. It then posts a task through AppbrandContext.mainHandler that shows the
 * tab bar, animated or not. The caller is answered once via mApiHandlerCallback with an errMsg
 * from makeMsg: fail on a JSON error or when no tab fragment is reachable, ok otherwise. The ok
 * answer is sent as soon as the task is posted, before the bar appears.
 */
package com.tt.miniapp.msg.tabbar;

import android.app.Activity;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapp.TabFragment;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiShowTabBar extends ApiHandler {

    private static final String TAG = "tma_ApiShowTabBar";

    public ApiShowTabBar(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            // A missing or non-boolean animation value becomes false, so the bar is shown without
            // animation.
            final boolean isAnimation = jsonObject.optBoolean("animation",false);
            Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
            // Fails unless the activity is a MiniappHostBase whose proxy is a TTAppbrandTabUI with
            // a non-null tab fragment; a null activity fails because instanceof is false for null.
            if (!(currentActivity instanceof MiniappHostBase)|| !(((MiniappHostBase)currentActivity).getActivityProxy() instanceof TTAppbrandTabUI)|| ((TTAppbrandTabUI)((MiniappHostBase)currentActivity).getActivityProxy()).getTabFragment() == null) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }
            final TabFragment tabFragment = ((TTAppbrandTabUI)((MiniappHostBase)currentActivity).getActivityProxy()).getTabFragment();
            if(tabFragment!=null){
                AppbrandContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isAnimation){
                            // True asks these methods to show the bar; ApiHideTabBar passes false
                            // to the same pair.
                            tabFragment.showTabBarWithAnimation(true);
                        }else{
                            tabFragment.showTabBar(true);
                        }
                    }
                });
            }
            mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
        } catch (JSONException e) {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            e.printStackTrace();
        }
    }

    /**
     * Wraps ok or fail into a single errMsg key and returns the JSON text, or StringUtil.empty()
     * if the put throws.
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
        return "showTabBar";
    }
}
