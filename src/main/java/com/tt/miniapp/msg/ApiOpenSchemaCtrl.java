package com.tt.miniapp.msg;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandHostConstants;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

/**
 * The "openSchema" api: a mini app schema opens that app; any other schema is handed to the host,
 * which opens what it supports. Answers ok when something opened.
 */
public class ApiOpenSchemaCtrl extends ApiHandler {

    public ApiOpenSchemaCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        boolean opened = false;
        try {
            String schema = new JSONObject(mArgs).optString("schema");
            if (!TextUtils.isEmpty(schema)) {
                Activity activity = AppbrandContext.getInst().getCurrentActivity();
                Context context = activity != null ? activity : AppbrandContext.getInst().getApplicationContext();
                String host = Uri.parse(schema).getHost();
                if (TextUtils.equals(host, AppbrandHostConstants.Schema_Host.HOST_MICROAPP)
                        || TextUtils.equals(host, AppbrandHostConstants.Schema_Host.HOST_MICROGAME)) {
                    MiniappOpenTool.openAppbrand(context, schema, true, 1037);
                    opened = true;
                } else {
                    opened = HostDependManager.getInst().openShema(context, schema);
                }
            }
        } catch (Exception e) {
            opened = false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg(getActionName(), opened ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "openSchema";
    }
}
