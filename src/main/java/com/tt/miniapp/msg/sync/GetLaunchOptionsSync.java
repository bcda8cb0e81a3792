/*
 * Builds the launch options from the running app's AppInfo and the scene held by
 * AppbrandApplication.
 */
package com.tt.miniapp.msg.sync;

import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;

import org.json.JSONObject;

/** getLaunchOptionsSync: the start page, its query and the scene the running app was opened with. */
public class GetLaunchOptionsSync extends SyncMsgCtrl {
    public GetLaunchOptionsSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
            if (appInfo == null) {
                return makeFailMsg("no app");
            }
            // query is stored as JSON text. An empty one gives {}, and text that is not a JSON
            // object throws and fails the call.
            JSONObject query = TextUtils.isEmpty(appInfo.query) ? new JSONObject() : new JSONObject(appInfo.query);
            // A null start page becomes "" so that path is always present.
            return makeOkMsg(new JSONObject().put("path", appInfo.startPage != null ? appInfo.startPage : "")
                    .put("query", query).put("scene", AppbrandApplication.getInst().getScene()));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getLaunchOptionsSync";
    }
}
