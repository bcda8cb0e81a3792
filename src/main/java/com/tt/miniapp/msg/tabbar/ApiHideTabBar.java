/*
 * Handles the hideTabBar call from a mini app. act parses the JSON arguments and finds the tab
 * fragment of the current host activity. It then posts a task through AppbrandContext.mainHandler
 * that hides the tab bar, with or without animation. The caller is answered once through
 * mApiHandlerCallback with an errMsg from makeMsg: fail if parsing fails or no tab fragment is
 * reachable, ok otherwise. The ok answer is sent as soon as the task is posted, before the bar
 * actually changes.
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

public class ApiHideTabBar extends ApiHandler {

    private static final String TAG = "tma_ApiHideTabbar";

    public ApiHideTabBar(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            final JSONObject args = new JSONObject(mArgs);
            // A missing or non-boolean animation value falls back to false, which selects the
            // plain hide.
            final boolean isAnimation = args.optBoolean("animation",false);
            Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
            // A null current activity fails here too, since instanceof is false for null; nothing
            // is posted on any failing path.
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
                            // Passing false to the show methods is what hides the bar;
                            // ApiShowTabBar calls the same two methods with true.
                            tabFragment.showTabBarWithAnimation(false);
                        }else{
                            tabFragment.showTabBar(false);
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
     * Wraps the outcome as a JSON string with a single errMsg key built from the action name and
     * ok or fail. If the put throws, StringUtil.empty() is returned instead.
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
        return "hideTabBar";
    }
}
