/*
 * Handles removeTabBarBadge. act reads a tab index from the JSON arguments and resolves the
 * current activity's TTAppbrandTabUI proxy, its tab fragment and the TabCtroller at that index. It
 * then posts a task through AppbrandContext.mainHandler that clears the badge on that controller.
 * The caller gets one errMsg reply through mApiHandlerCallback: fail on a JSON error, a broken
 * activity chain or a null controller, ok right after the task is queued.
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

public class ApiRemoveTabBarBadge extends ApiHandler {
    private static final String TAG = "tma_ApiRemoveTabbarBadge";
    public ApiRemoveTabBarBadge(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            // An absent or non-numeric index becomes 0 through optInt, so a call without index
            // clears the badge at index 0.
            int index = jsonObject.optInt("index");
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            // Fails unless the activity is a MiniappHostBase whose proxy is a non-null
            // TTAppbrandTabUI holding a non-null tab fragment.
            if(activity == null || !(activity instanceof MiniappHostBase)||((MiniappHostBase)activity).getActivityProxy() == null|| !(((MiniappHostBase)activity).getActivityProxy() instanceof TTAppbrandTabUI)||((TTAppbrandTabUI) ((MiniappHostBase) activity).getActivityProxy()).getTabFragment() == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            final TabFragment.TabCtroller controller = ((TTAppbrandTabUI)((MiniappHostBase)activity).getActivityProxy()).getTabFragment().getTabCtroller(index);
            // getTabCtroller returning null for this index ends the call with fail before anything
            // is posted.
            if(controller == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // setBadge with false and an empty text is the removing form;
                    // ApiSetTabbarBadge calls the same method with true and the caller's text.
                    controller.setBadge(false,"");
                }
            });
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(true));
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "json parse error!", e);
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
        }

    }

    /**
     * Produces the JSON reply with one errMsg key, ok or fail, or StringUtil.empty() if building
     * it throws.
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
        return "removeTabBarBadge";
    }
}
