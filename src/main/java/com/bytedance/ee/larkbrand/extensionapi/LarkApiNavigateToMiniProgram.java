/*
 * Handles the "navigateToMiniProgram" call: it reads appId from the JSON arguments and asks the
 * host process to open that mini program through a content-provider query. A non-null cursor is
 * reported as "ok". A missing appId, bad JSON, a null cursor or any exception during the query is
 * reported as "fail".
 */
package com.bytedance.ee.larkbrand.extensionapi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host_bridge.CrossProcessHostDataProvider;
import com.tt.miniapphost.host_bridge.HostCallActionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LarkApiNavigateToMiniProgram extends ApiHandler {
    public LarkApiNavigateToMiniProgram(String args, int callBackId, ApiHandlerCallback apiInvokeInfo) {
        super(args, callBackId, apiInvokeInfo);
    }

    @Override
    public void act() {
        try {
            JSONObject args = new JSONObject(this.mArgs);
            String appId = args.optString("appId");
            // An empty or missing appId fails at once, without contacting the host.
            if (TextUtils.isEmpty(appId)) {
                this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
                return;
            }
            try {
                Context context = AppbrandContext.getInst().getApplicationContext();
                // Uri.encode keeps characters in appId from breaking the schema's query string.
                // For example, "a&b" becomes "a%26b" instead of adding a second parameter.
                Uri uri = CrossProcessHostDataProvider.getContentUri(context, "hostAction", 4, "navigateToMiniProgram", "sslocal://microapp?app_id=" + Uri.encode(appId), HostCallActionHelper.getProcessFlag(), String.valueOf(this.mCallBackId));
                // The query itself carries the host action. The cursor's rows are never read: only
                // whether it is non-null matters, and it is closed right away.
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                    this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(true));
                } else {
                    this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
                }
            } catch (Exception e) {
                this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
            }
        } catch (JSONException e) {
            this.mApiHandlerCallback.callback(this.mCallBackId, buildResult(false));
        }
    }

    /**
     * If building the JSON fails, an empty string is returned instead of an errMsg object.
     */
    private String buildResult(boolean openSuccess) {
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg("navigateToMiniProgram", openSuccess ? "ok" : "fail"));
        } catch (JSONException e) {
            e.printStackTrace();
            return StringUtil.empty();
        }
        return result.toString();
    }

    @Override
    public String getActionName() {
        // Matches the prefix that buildResult passes to buildErrorMsg.
        return "navigateToMiniProgram";
    }
}
