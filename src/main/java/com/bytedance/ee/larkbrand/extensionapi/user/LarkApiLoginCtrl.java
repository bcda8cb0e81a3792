/*
 * Handles the mini-app "login" API by trading the host's session id for an app-server session and
 * user data. act fetches the user info through AcrossProcessBridge and passes its sessionId to
 * performLogin. performLogin fails at once on null; otherwise it posts the app id and session id
 * on the long-IO scheduler. The HTTP listener saves any returned session under the current app id.
 * It then answers through mApiHandlerCallback with mCallBackId, always through buildResult, so
 * success and failure share one JSON shape. Failures after the request also send an "event_login"
 * report before the failure callback.
 */
package com.bytedance.ee.larkbrand.extensionapi.user;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant;
import com.bytedance.ee.larkbrand.utils.DebugUtils;
import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.msg.ApiGetUserInfoCtrl;
import com.tt.miniapp.net.download.RequestUtil;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.StorageUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LarkApiLoginCtrl extends ApiHandler {

    public LarkApiLoginCtrl(String paramString, int paramInt, ApiHandlerCallback paramApiHandlerCallback) {
        super(paramString, paramInt, paramApiHandlerCallback);
    }

    @Override
    public void act() {
        // A missing user info object and a missing sessionId both reach performLogin as null and
        // end in the same failure result.
        ApiGetUserInfoCtrl.UserInfo userInfo = AcrossProcessBridge.getUserInfo(AppbrandContext.getInst().getApplicationContext());
        performLogin(userInfo == null ? null : userInfo.sessionId);
    }

    private void performLogin(final String code) {
        if (code == null) {
            AppBrandLogger.e("LarkApiLoginCtrl", "get lark session null");
            mApiHandlerCallback.callback(mCallBackId, buildResult(false, null));
            return;
        }
        // The request body carries two fields: the current app id, and the host session id under
        // the name sessionid.
        final Map<String, String> params = new HashMap<>();
        params.put("appid", AppbrandApplication.getInst().getAppInfo().appId);
        params.put("sessionid", code);
        // The network call runs inside an Observable scheduled on Schedulers.longIO, so act
        // returns before the response arrives and the callback fires later from the listener.
        Observable.create(new Action() {
            @Override
            public void act() {
                RequestUtil.post(LarkAppbrandConstant.HttpApi.getOpenApiHost() + "/v2/login", params, new RequestUtil.IRequestListener() {
                    @Override
                    public void onSuccess(int statusCode, Response response) {
                        try {
                            String data = response.body().string();
                            JSONObject respObj = new JSONObject(data);
                            JSONObject userObj = respObj.optJSONObject("data");
                            // The session is read from the top level of the response, while user
                            // data comes from its data object. A response with a session but no
                            // data object still saves the session, yet reports failure, because
                            // buildResult gets a null user object.
                            String appServerSession = respObj.optString("session");
                            if (!TextUtils.isEmpty(appServerSession)) {
                                StorageUtil.saveSession(AppbrandContext.getInst().getApplicationContext(), AppbrandApplication.getInst().getAppInfo().appId, appServerSession);
                            }
                            response.body().close();
                            response.close();
                            mApiHandlerCallback.callback(mCallBackId, buildResult(true, userObj));
                        } catch (Exception e) {
                            AppBrandLogger.e("LarkApiLoginCtrl", "", e);
                            JSONObject eventData = new JSONObject();
                            try {
                                eventData.put("errMsg", Log.getStackTraceString(e));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            DebugUtils.reportEvent("event_login", eventData.toString());
                            mApiHandlerCallback.callback(mCallBackId, buildResult(false, null));
                        }
                    }

                    @Override
                    public void onFail() {
                        JSONObject eventData = new JSONObject();
                        try {
                            // The reported errMsg is the serialized failure result itself rather
                            // than a stack trace, since onFail receives no exception.
                            eventData.put("errMsg", buildResult(false, null));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        DebugUtils.reportEvent("event_login", eventData.toString());
                        mApiHandlerCallback.callback(mCallBackId, buildResult(false, null));
                    }
                });
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }

    /**
     * On success the errMsg field is written into the caller's own user object, so the returned
     * string is the server data plus errMsg. Any other case builds a fresh object holding only the
     * fail errMsg. A JSONException falls back to StringUtil.empty().
     */
    private String buildResult(boolean success, JSONObject userInfo) {
        try {
            if (success && userInfo != null) {
                userInfo.put("errMsg", buildErrorMsg("login", "ok"));
                return userInfo.toString();
            } else {
                JSONObject result = new JSONObject();
                result.put("errMsg", buildErrorMsg("login", "fail"));
                return result.toString();
            }
        } catch (JSONException e) {
            AppBrandLogger.e("LarkApiLoginCtrl", "", e);
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return "login";
    }
}
