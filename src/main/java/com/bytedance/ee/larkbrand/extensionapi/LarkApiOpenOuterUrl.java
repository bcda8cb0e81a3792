/*
 * Implements "openOuterURL" by checking the "url" argument and passing it to ApiOpenSchemaCtrl as
 * its "schema". The delegate gets the same callback id and callback, so on the normal path it
 * reports the final result. This handler reports "fail" itself only for an empty url or bad JSON.
 */
package com.bytedance.ee.larkbrand.extensionapi;

import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.msg.ApiOpenSchemaCtrl;
import com.tt.miniapp.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LarkApiOpenOuterUrl extends ApiHandler {
    public LarkApiOpenOuterUrl(String args, int callBackId, ApiHandlerCallback apiInvokeInfo) {
        super(args, callBackId, apiInvokeInfo);
    }

    @Override
    public void act() {
        // 走ApiOpenSchemaCtrl的打开流程
        try {
            JSONObject args = new JSONObject(this.mArgs);
            String url = args.optString("url");
            // A missing key makes optString return "", so it is handled the same as an empty url.
            if (TextUtils.isEmpty(url)) {
                this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
                return;
            }

            // Only the url is forwarded; any other keys in the caller's arguments are dropped.
            JSONObject result = new JSONObject();
            result.put("schema", url);
            // This handler does not call back on this path; the result is left to
            // ApiOpenSchemaCtrl.
            new ApiOpenSchemaCtrl(result.toString(), mCallBackId, mApiHandlerCallback).act();
        } catch (JSONException e) {
            e.printStackTrace();
            this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
        }
    }

    private String buildResult(boolean openSuccess) {
        JSONObject result = new JSONObject();
        try {
            // The errMsg prefix matches getActionName.
            result.put("errMsg", buildErrorMsg("openOuterURL", openSuccess ? "ok" : "fail"));
        } catch (JSONException e) {
            e.printStackTrace();
            return StringUtil.empty();
        }
        return result.toString();
    }

    @Override
    public String getActionName() {
        return "openOuterURL";
    }
}
