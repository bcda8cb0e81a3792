/*
 * Handles setTabBarBadge. act reads a tab index and a badge text from the JSON arguments and
 * resolves the current activity's TTAppbrandTabUI proxy, tab fragment and the TabCtroller at that
 * index. It then posts a task through AppbrandContext.mainHandler that shows the badge with that
 * text. One errMsg reply goes back through mApiHandlerCallback: fail on a JSON error, a broken
 * chain or a null controller, ok right after the task is queued.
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

public class ApiSetTabbarBadge extends ApiHandler {
    private static final String TAG = "tma_ApiSetTabbarBadge";
    public ApiSetTabbarBadge(String argStr, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(argStr, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            // An absent or non-numeric index becomes 0 through optInt.
            int index = jsonObject.optInt("index");
            // text is an empty string when absent, and it is still passed to setBadge with true.
            // No length or content check is made here.
            final String text = jsonObject.optString("text");
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            // The activity must be a non-null MiniappHostBase whose proxy is a non-null
            // TTAppbrandTabUI with a non-null tab fragment; otherwise the call fails.
            if(activity == null || !(activity instanceof MiniappHostBase)||((MiniappHostBase)activity).getActivityProxy() == null|| !(((MiniappHostBase)activity).getActivityProxy() instanceof TTAppbrandTabUI)||((TTAppbrandTabUI) ((MiniappHostBase) activity).getActivityProxy()).getTabFragment() == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            final TabFragment.TabCtroller controller = ((TTAppbrandTabUI)((MiniappHostBase)activity).getActivityProxy()).getTabFragment().getTabCtroller(index);
            // No controller at this index means fail, with nothing posted.
            if(controller == null){
                mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
                return;
            }
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // True shows the badge with the given text; ApiRemoveTabBarBadge calls
                    // setBadge with false and an empty text to clear it.
                    controller.setBadge(true,text);
                }
            });
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(true));
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "json parse error!", e);
            mApiHandlerCallback.callback(mCallBackId, makeResponseMsg(false));
        }

    }

    /**
     * Returns the errMsg JSON string for ok or fail, or StringUtil.empty() if the put throws.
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
        return "setTabBarBadge";
    }
}
