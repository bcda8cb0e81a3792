/*
 * Serves the mini-app getUserInfo call: act first asks for the user-info permission, and a denial
 * goes straight back to the callback as a permission error. On grant it reads withCredentials from
 * the call arguments, the host's user info and the session stored for the current app id, then
 * posts to the open API host's /getUserInfo path on a long-IO background scheduler. Both the
 * request listener and buildUserInfoResult answer through mApiHandlerCallback with mCallBackId,
 * and buildUserInfoResult turns the response body into the payload with errMsg set to ok or fail.
 */
package com.bytedance.ee.larkbrand.extensionapi.user;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant;
import com.bytedance.ee.larkbrand.utils.DebugUtils;
import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.msg.ApiGetUserInfoCtrl;
import com.tt.miniapp.net.download.RequestUtil;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapp.v8bridge.ApiPermissionManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.permission.BrandPermissionUtils;
import com.tt.miniapphost.util.StorageUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LarkApiGetUserInfoCtrl extends ApiHandler {
    public LarkApiGetUserInfoCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    // Builds the callback payload; returns an empty string if even the error result can't be built.
    private String buildUserInfoResult(String sessionId, String responseBody) {
        // The catch paths reuse this object, so any fields already put before an exception stay in
        // the fail payload.
        JSONObject result = new JSONObject();
        // A null sessionId is the failure signal; the request listener passes (null, null) to get
        // a plain fail payload.
        if (sessionId != null) {
            try {
                if (!TextUtils.isEmpty(responseBody)) {
                    // This flag decides only whether sessionId is copied into userInfo; the other
                    // fields are copied either way.
                    boolean canGetUserInfo = ApiPermissionManager.isCanGetUserInfo();
                    JSONObject responseJson = new JSONObject(responseBody);
                    // optJSONObject gives null when the key is missing; with the flag set, the
                    // next put then throws, and the catch below turns the result into a fail
                    // payload.
                    JSONObject userInfo = responseJson.optJSONObject("userInfo");
                    if (canGetUserInfo) {
                        userInfo.put("sessionId", sessionId);
                    }
                    result.put("userInfo", userInfo);
                    // optString yields an empty string when rawData is absent, so the ok payload
                    // always carries rawData.
                    result.put("rawData", responseJson.optString("rawData"));
                    // encryptedData, iv and signature are copied only when the response has them,
                    // so callers must treat them as optional.
                    if (responseJson.has("encryptedData")) {
                        result.put("encryptedData", responseJson.optString("encryptedData"));
                    }
                    if (responseJson.has("iv")) {
                        result.put("iv", responseJson.optString("iv"));
                    }
                    if (responseJson.has("signature")) {
                        result.put("signature", responseJson.optString("signature"));
                    }
                    // errMsg is set to ok only after all fields were copied without an exception.
                    result.put("errMsg", buildErrorMsg("getUserInfo", "ok"));
                } else {
                    // A null or empty body gives fail without any parsing.
                    result.put("errMsg", buildErrorMsg("getUserInfo", "fail"));
                }
                return result.toString();
            } catch (Exception e) {
                try {
                    result.put("errMsg", buildErrorMsg("getUserInfo", "fail"));
                    return result.toString();
                } catch (Exception e2) {
                    AppBrandLogger.e("", e2.toString());
                }
            }
        } else {
            try {
                result.put("errMsg", buildErrorMsg("getUserInfo", "fail"));
                return result.toString();
            } catch (Exception e3) {
                AppBrandLogger.e("", e3.toString());
            }
        }
        // Reached only when putting errMsg itself threw.
        return StringUtil.empty();
    }

    @Override
    public void act() {
        // The permission prompt is tied to the current activity, and exactly one of onDenied or
        // onGranted reports the outcome.
        BrandPermissionUtils.requestPermission(AppbrandContext.getInst().getCurrentActivity(), BrandPermissionUtils.BrandPermission.USER_INFO, new BrandPermissionUtils.PermissionsResultAction() {

            @Override
            public void onDenied(String permission) {
                LarkApiGetUserInfoCtrl.this.mApiHandlerCallback.callback(LarkApiGetUserInfoCtrl.this.mCallBackId, BrandPermissionUtils.makePermissionErrorMsg(LarkApiGetUserInfoCtrl.this.getActionName(), permission));
            }

            @Override
            public void onGranted() {
                try {
                    // A missing withCredentials reads as false; malformed argument JSON throws
                    // here and is only printed by the outer catch, so no callback is sent for it.
                    final boolean withCredentials = new JSONObject(LarkApiGetUserInfoCtrl.this.mArgs).optBoolean("withCredentials");
                    // Captured for the request thread; its sessionId is what buildUserInfoResult
                    // needs to produce an ok payload.
                    final ApiGetUserInfoCtrl.UserInfo userInfo = AcrossProcessBridge.getUserInfo(AppbrandContext.getInst().getApplicationContext());
                    final String session = StorageUtil.getSessionByAppid(AppbrandContext.getInst().getApplicationContext(), AppbrandApplication.getInst().getAppInfo().appId);
                    // The network call runs on Schedulers.longIO; the Function's return value is
                    // not used, because results travel through mApiHandlerCallback.
                    Observable.create(new Function() {

                        @Override
                        public Object fun() {
                            return requestUserInfo();
                        }

                        public String requestUserInfo() {
                            Map<String, String> params = new HashMap<>();
                            params.put("appid", AppbrandApplication.getInst().getAppInfo().appId);
                            // The session may be null if none is stored; HashMap accepts null
                            // values.
                            params.put("session", session);
                            // With withCredentials false the parameter is left out rather than
                            // sent as "false".
                            if (withCredentials) {
                                params.put("withCredentials", "true");
                            }
                            final String url = LarkAppbrandConstant.HttpApi.getOpenApiHost() + "/getUserInfo";
                            // The request is reported before it is sent; the outcome is reported
                            // again in onFail or onSuccess.
                            DebugUtils.reportEvent("event_request_get_user_info", DebugUtils.buildEventParams(true, url));
                            RequestUtil.post(url, params, new RequestUtil.IRequestListener() {

                                @Override
                                public void onFail() {
                                    JSONObject errorResult = new JSONObject();
                                    try {
                                        errorResult.put("errMsg", LarkApiGetUserInfoCtrl.this.buildUserInfoResult(null, null));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    DebugUtils.reportEvent("event_request_get_user_info", DebugUtils.buildEventParams(false, url, "request error"));
                                    // Network failure yields the plain fail payload from
                                    // buildUserInfoResult(null, null).
                                    LarkApiGetUserInfoCtrl.this.mApiHandlerCallback.callback(LarkApiGetUserInfoCtrl.this.mCallBackId, LarkApiGetUserInfoCtrl.this.buildUserInfoResult(null, null));
                                }

                                @Override
                                public void onSuccess(int statusCode, Response response) {
                                    // A null response is handled like a network failure.
                                    if (response == null) {
                                        DebugUtils.reportEvent("event_request_get_user_info", DebugUtils.buildEventParams(false, url, "request error"));
                                        LarkApiGetUserInfoCtrl.this.mApiHandlerCallback.callback(LarkApiGetUserInfoCtrl.this.mCallBackId, LarkApiGetUserInfoCtrl.this.buildUserInfoResult(null, null));
                                        return;
                                    } else {
                                        // The status code is only reported; any code, non-2xx
                                        // included, goes on to read the body.
                                        DebugUtils.reportEvent("event_request_get_user_info", DebugUtils.buildEventParams(false, url, null, Integer.valueOf(response.code())));
                                    }
                                    try {
                                        // The body is read in full before the body and response
                                        // are closed; a read error jumps to the catch below.
                                        String body = response.body().string();
                                        response.body().close();
                                        response.close();
                                        // If userInfo.sessionId is null, buildUserInfoResult
                                        // returns fail even when the body is valid.
                                        LarkApiGetUserInfoCtrl.this.mApiHandlerCallback.callback(LarkApiGetUserInfoCtrl.this.mCallBackId, LarkApiGetUserInfoCtrl.this.buildUserInfoResult(userInfo.sessionId, body));
                                    } catch (Exception e) {
                                        JSONObject errorResult = new JSONObject();
                                        try {
                                            errorResult.put("errMsg", Log.getStackTraceString(e));
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                        e.printStackTrace();
                                        // Any exception while reading the body ends in the generic
                                        // fail payload, not the stack trace.
                                        LarkApiGetUserInfoCtrl.this.mApiHandlerCallback.callback(LarkApiGetUserInfoCtrl.this.mCallBackId, LarkApiGetUserInfoCtrl.this.buildUserInfoResult(null, null));
                                    }
                                }
                            });
                            return null;
                        }
                    }).schudleOn(Schedulers.longIO()).subscribeSimple();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getActionName() {
        // Also used as the action name in the permission error built by onDenied.
        return "getUserInfo";
    }
}
