/*
 * Builds a microapp scheme from the running app's id and an optional start page, and takes the
 * title (defaulting to the app's name) and the image url from the arguments. These are handed to
 * the extension's shareToLark, and errMsg is ok once that call returns without throwing.
 */
package com.bytedance.ee.larkbrand.extensionapi.location;

import android.text.TextUtils;

import com.bytedance.ee.larkbrand.LarkExtensionManager;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "shareAppMessageDirectly" api: shares the running app (its schema with the given path, the
 * image and the title) to the host's chats.
 */
public class LarkShareAppMessageCtrl extends ApiHandler {

    public LarkShareAppMessageCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        boolean shared = false;
        try {
            JSONObject args = new JSONObject(mArgs);
            AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
            // Without app info or an extension nothing is shared and the answer is fail.
            if (appInfo != null && LarkExtensionManager.getInstance().getExtension() != null) {
                String scheme = "sslocal://microapp?app_id=" + appInfo.appId;
                String path = args.optString("path");
                if (!TextUtils.isEmpty(path)) {
                    // The path is uri-encoded so its own query characters stay inside start_page;
                    // for example, a path of page/a?x=1 is appended as page%2Fa%3Fx%3D1.
                    scheme += "&start_page=" + android.net.Uri.encode(path);
                }
                // The app name is used only when title is absent; a title that is present but
                // empty stays empty.
                String title = args.optString("title", appInfo.appName);
                LarkExtensionManager.getInstance().getExtension().shareToLark(scheme, args.optString("imageUrl"), title);
                shared = true;
            }
        } catch (Exception e) {
            shared = false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg(getActionName(), shared ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "shareAppMessageDirectly";
    }
}
