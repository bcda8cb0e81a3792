/*
 * Handles stopPullDownRefresh. The renderer call is posted to the main thread, while the success
 * reply is sent straight away.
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

public class ApiStopPullDownRefreshCtrl extends ApiHandler {


    public ApiStopPullDownRefreshCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        // Only the renderer work is posted. The callback below runs on the calling thread right
        // after posting, so the reply may reach the mini app before the refresh stops. It reports
        // ok even when there is no current renderer.
        AppbrandContext.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        WebViewManager.IRender render = AppbrandApplicationImpl.getInst().getWebViewManager().getCurrentIRender();
                        if (render != null) {
                            render.onStopPullDownRefresh();
                        }
                    }
                }
        );
        mApiHandlerCallback.callback(mCallBackId, makeMsg());
    }

    @Override
    public String getActionName() {
        return "stopPullDownRefresh";
    }

    /**
     * Always reports ok. A JSONException gives an empty string.
     */
    String makeMsg() {
        try {
            JSONObject result = new JSONObject();
            result.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            return result.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return StringUtil.empty();
    }
}
