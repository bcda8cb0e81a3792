/*
 * Handles startPullDownRefresh by posting work to the main thread. There the current page
 * renderer, if there is one, starts its pull-down refresh, and the success reply is then sent.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiStartPullDownRefreshCtrl extends ApiHandler {


    public ApiStartPullDownRefreshCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        // The renderer lookup and the reply both run inside the posted task, so the reply follows
        // the refresh call. With no current renderer the reply still reports success.
        AppbrandContext.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        WebViewManager.IRender render = AppbrandApplicationImpl.getInst().getWebViewManager().getCurrentIRender();
                        if (render != null) {
                            render.onStartPullDownRefresh();
                        }
                        mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
                    }
                }
        );
    }

    @Override
    public String getActionName() {
        return "startPullDownRefresh";
    }

    /**
     * Builds errMsg from the action name with ok or fail. A JSONException yields an empty string.
     */
    String makeMsg(boolean isSuccess) {
        try {
            JSONObject result = new JSONObject();
            if (isSuccess) {
                result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            } else {
                result.put("errMsg", buildErrorMsg(getActionName(), "fail"));
            }
            return result.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return StringUtil.empty();
    }
}
