/*
 * Reads url from the JSON arguments and asks the host to open it through openShema, using the
 * current activity, or the application context when there is none. The answer carries an errMsg of
 * ok only when the host reports success.
 */
package com.bytedance.ee.larkbrand.extensionapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "openDocument" api: hands the document's url to the host, which opens it in its docs.
 */
public class LarkApiOpenDocument extends ApiHandler {

    public LarkApiOpenDocument(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        boolean opened = false;
        try {
            // Null or non-JSON arguments throw here and answer fail; a missing url gives an empty
            // string, which also answers fail without calling the host.
            String url = new JSONObject(mArgs).optString("url");
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            Context context = activity != null ? activity : AppbrandContext.getInst().getApplicationContext();
            opened = !TextUtils.isEmpty(url) && HostDependManager.getInst().openShema(context, url);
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
        return "openDocument";
    }
}
