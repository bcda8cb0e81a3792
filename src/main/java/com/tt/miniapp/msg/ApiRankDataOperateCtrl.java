/*
 * Serves the mini-app calls "getRankData" and "setRankData" by sending an HTTP request to a rank
 * endpoint on a long-IO background scheduler and passing the outcome to the frontend through the
 * handler callback. act() picks the request by the stored function name. "getRankData" sends a GET
 * whose query string is built from the call arguments, the app's extra JSON and the platform
 * session. "setRankData" sends a POST whose JSON body carries the same identifiers plus the raw
 * arguments. Session values are masked before anything is logged.
 */
package com.tt.miniapp.msg;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.storage.async.Subscriber;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.TmaInitParams;
import com.tt.miniapphost.dynamic.NetManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRankDataOperateCtrl extends ApiHandler {
    private static final String TAG = "tma_ApiRankDataOperateCtrl";
    /**
     * Decides which request act() sends, and is also the action name used as the errMsg prefix.
     */
    private String mFunctionName;

    public ApiRankDataOperateCtrl(String functionName, String args, int callId,ApiHandlerCallback apiHandlerCallback) {
        super(args, callId, apiHandlerCallback);
        mFunctionName = functionName;
    }

    @Override
    public void act() {
        Observable.create(new Function<String>() {
            @Override
            public String fun() {
                // The empty default means any other function name sends nothing and reaches
                // onSuccess with an empty string, which is reported as "fail request fail".
                String requestResult = "";
                if (TextUtils.equals(mFunctionName,"getRankData")) {
                    requestResult = NetManager.getInst().get(getRankDataRequestUrl());
                } else if (TextUtils.equals(mFunctionName,"setRankData")) {
                        String url = "https://developer.toutiao.com/api/apps/rank";
                        requestResult = NetManager.getInst().post(url,getSetRankDataPostParamJson());
                }
                AppBrandLogger.d(TAG,"requestResult = " + requestResult);
                return requestResult;
            }
        }).schudleOn(Schedulers.longIO())
                .subscribe(new Subscriber.ResultableSubscriber<String>() {
                    // Any non-empty response body counts as "ok"; its text is passed unparsed
                    // under "result", and its content is not checked.
                    @Override
                    public void onSuccess(@Nullable String s) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                jsonObject.put("errMsg", buildErrorMsg(mFunctionName, "ok"));
                            jsonObject.put("result", s);
                            } else {
                                jsonObject.put("errMsg", buildErrorMsg(mFunctionName, "fail request fail"));
                            }
                        } catch (JSONException e) {
                            AppBrandLogger.e(TAG,"json exception ",e);
                        }
                        // The callback runs even if a put threw, so the frontend always receives a
                        // reply, possibly without errMsg.
                        mApiHandlerCallback.callback(mCallBackId, jsonObject.toString());
                    }

                    // An exception from the request is reported as "fail " followed by its
                    // message.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errMsg", buildErrorMsg(mFunctionName, "fail " + e.getMessage()));
                        } catch (JSONException jsonException) {
                            AppBrandLogger.e(TAG,"json exception ",jsonException);
                        }
                        mApiHandlerCallback.callback(mCallBackId, jsonObject.toString());
                    }
                });
    }

    /**
     * Builds the POST body with aid, appid, session, "data" (mArgs parsed as JSON) and, when the
     * app has extra JSON, its whole "rankScopes" array. If mArgs is not valid JSON, filling stops
     * there, so the body holds only aid, appid and session.
     */
    @NonNull
    private String getSetRankDataPostParamJson() {
        JSONObject jsonObject = new JSONObject();
        String session = "";
        try {
            jsonObject.put("aid", getAid());
            jsonObject.put("appid", AppbrandApplication.getInst().getAppInfo().appId);
            // Kept in the outer variable so the log masking below can find and replace it.
            session = getSession();
            jsonObject.put("session", session);
            JSONObject infoJsonObject = new JSONObject(mArgs);
            jsonObject.put("data", infoJsonObject);
            if (!TextUtils.isEmpty(AppbrandApplication.getInst().getAppInfo().extra)) {
                infoJsonObject = new JSONObject(AppbrandApplication.getInst().getAppInfo().extra);
                JSONArray jsonArray = infoJsonObject.optJSONArray("rankScopes");
                jsonObject.put("rankScopes", jsonArray);
            }
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "getSetRankDataPostParamJson", e);
        }
        // keep the session token out of the log
        String logJson = jsonObject.toString();
        if (!TextUtils.isEmpty(session)) {
            logJson = logJson.replace(session, "***");
        }
        AppBrandLogger.d(TAG, "getSetRankDataPostParamJson === " + logJson);
        return jsonObject.toString();
    }

    /**
     * Falls back to "-1" when the host supplied no init params.
     */
    private String getAid() {
        TmaInitParams tmaInitParams = AppbrandContext.getInst().getInitParams();
        return tmaInitParams != null ? tmaInitParams.getAppId() : "-1";
    }

    /**
     * Only the first entry of "rankScopes" supplies scopeType and scopeToken, and both stay empty
     * without one. If mArgs fails to parse, key stays empty and the list stays null. Session, aid,
     * appid and the scope values are appended without encoding.
     */
    @NonNull
    private String getRankDataRequestUrl() {
        String baseUrl = "https://developer.toutiao.com/api/apps/rank";
        String scopeType = "";
        String scopeToken = "";
        String key = "";
        JSONArray jsonArray = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(mArgs);
            key = jsonObject.optString("key");
            jsonArray = jsonObject.optJSONArray("cloudStorageKeyList");
            if (!TextUtils.isEmpty(AppbrandApplication.getInst().getAppInfo().extra)) {
                jsonObject = new JSONObject(AppbrandApplication.getInst().getAppInfo().extra);
                JSONArray jsonArray1 = jsonObject.optJSONArray("rankScopes");
                // An empty or absent array leaves both scope values empty instead of failing on
                // index 0.
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    jsonObject = jsonArray1.optJSONObject(0);
                    scopeType = jsonObject.optString("scopeType");
                    scopeToken = jsonObject.optString("scopeToken");
                }

            }
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "getRankDataRequestUrl json fail", e);
        }
        // The key and the list are percent-encoded. For example, key "score" with a list ["a","b"]
        // ends in &key=score&cloudStorageKeyList=%5B%22a%22%2C%22b%22%5D.
        StringBuilder requestUrlStringBuilder = new StringBuilder();
        requestUrlStringBuilder.append(baseUrl);
        requestUrlStringBuilder.append("?");
        requestUrlStringBuilder.append("session=");
        String session = getSession();
        requestUrlStringBuilder.append(session);
        requestUrlStringBuilder.append("&aid=");
        requestUrlStringBuilder.append(getAid());
        requestUrlStringBuilder.append("&appid=");
        requestUrlStringBuilder.append(AppbrandApplication.getInst().getAppInfo().appId);
        requestUrlStringBuilder.append("&scopeType=");
        requestUrlStringBuilder.append(scopeType);
        requestUrlStringBuilder.append("&scopeToken=");
        requestUrlStringBuilder.append(scopeToken);
        requestUrlStringBuilder.append("&key=");
        requestUrlStringBuilder.append(Uri.encode(key));
        requestUrlStringBuilder.append("&cloudStorageKeyList=");
        // When the list is null, String.valueOf yields the text "null", so the parameter becomes
        // cloudStorageKeyList=null.
        requestUrlStringBuilder.append(Uri.encode(String.valueOf(jsonArray)));

        String requestUrl = requestUrlStringBuilder.toString();
        // keep the session token out of the log
        AppBrandLogger.d(TAG,"requestUrlStringBuilder.toString() == "
                + (TextUtils.isEmpty(session) ? requestUrl : requestUrl.replace(session, "***")));
        return requestUrl;
    }

    @NonNull
    private String getSession() {
        // The session is looked up per app id through the cross-process bridge and is used by both
        // requests.
        return AcrossProcessBridge.getPlatformSession(AppbrandContext.getInst().getApplicationContext(), AppbrandApplication.getInst().getAppInfo().appId);
    }

    @Override
    public String getActionName() {
        // Returns the stored name, so one class answers both calls under their own names.
        return mFunctionName;
    }

}
