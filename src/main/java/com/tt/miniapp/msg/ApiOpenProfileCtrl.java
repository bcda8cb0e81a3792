/*
 * Implements the openUserProfile front-end call by reading an openid from the JSON arguments,
 * pairing it with the running mini app's appId and the host's aid, and asking a server for the
 * matching uid. A random key and IV are RSA-encrypted into a URL-safe Base64 ttcode, so the
 * server's reply can be AES-decrypted locally with the same pair. The HTTP GET runs on the long-IO
 * scheduler, and its subscriber decrypts the uid, reports success, marks the schema as opened and
 * hands the uid to the host's profile page. Each failure path reports a fail message through the
 * same callback id.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.storage.async.Subscriber;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.util.RSAUtil;
import com.tt.miniapp.util.SaftyUtil;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.TmaInitParams;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.host.HostDependManager;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiOpenProfileCtrl extends ApiHandler {

    private static final String TAG = "tma_" + ApiOpenProfileCtrl.class.getSimpleName();
    private static final String API = "openUserProfile";

    public ApiOpenProfileCtrl(String api, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(api, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        // The activity is needed later both for RSA encryption and for opening the profile, so the
        // call fails at once when there is none.
        final Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
        if (currentActivity == null) {
            AppBrandLogger.e(TAG, "activity == nul");
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            return;
        }

        try {
            JSONObject args = new JSONObject(mArgs);
            String openId = args.optString("openid");
            String appId ="";
            String aId="";
            // Starting from empty strings means a missing AppInfo or missing init params ends in
            // the validation below instead of a NullPointerException.
            AppInfo appInfo =AppbrandApplication.getInst().getAppInfo();
            if (appInfo != null){
                appId=appInfo.appId;
            }
            TmaInitParams initParams = AppbrandContext.getInst().getInitParams();
            if( null != initParams){
                aId = initParams.getAppId();
            }

            // All three identifiers go into the query, so if any is empty the values are sent as
            // an mp_start_error monitor event with code 2004 and the call fails before any network
            // request.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(aId) || TextUtils.isEmpty(appId)) {
                AppBrandLogger.e(TAG, "openId = " + openId + " aId = " + aId + " appId = "+ appId);
                JSONObject object = new JSONObject();
                try {
                    object.put("errMsg", "openId = " + openId + " aId = " + aId + " appId = "+ appId);
                    AcrossProcessBridge.mpMonitor("mp_start_error", "2004",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }

            // random AES key and iv, sent RSA-encrypted so the server can encrypt the uid
            final String sign = SaftyUtil.genRandomString();

            final String plainIv = SaftyUtil.genRandomString();

            // Key and IV are joined with '#' so one RSA-encrypted payload carries both, while the
            // plain sign and plainIv stay captured as finals for decrypting the response.
            byte[] enSign = RSAUtil.encryptContent(currentActivity, sign + "#" + plainIv);

            String ttCode = "";

            // If encryption returns null, ttCode stays as initialised and the request is still
            // sent.
            if (enSign != null) {
                // NO_WRAP keeps newlines out and URL_SAFE uses '-' and '_' instead of '+' and '/',
                // so the value can be appended to the query string as is.
                ttCode = Base64.encodeToString(enSign, Base64.NO_WRAP | Base64.URL_SAFE);
            }

            AppBrandLogger.d(TAG, "ttCode " + ttCode);

            // Only openid is URL-encoded here, and appId, ttCode and aid are appended unchanged.
            final String url = "https://developer.example/api/apps/user/uid?appid=" + appId + "&openid=" + URLEncoder.encode(openId, "UTF-8") + "&ttcode=" + ttCode + "&aid=" +aId;
            AppBrandLogger.d(TAG, "url " + url);

            // act returns as soon as the request is scheduled, and the result reaches the caller
            // later from this subscriber.
            Observable.create(new Function<String>() {
                @Override
                public String fun() {
                    return NetManager.getInst().get(url);
                }
            }).schudleOn(Schedulers.longIO())
                    .subscribe(new Subscriber.ResultableSubscriber<String>() {

                        @Override
                        public void onSuccess(@Nullable String response) {
                            if (TextUtils.isEmpty(response)) {
                                AppBrandLogger.e(TAG, "request result is null");
                                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                                return;
                            }

                            try {
                                JSONObject result = new JSONObject(response);
                                String data = result.optString("data");
                                // error defaults to -1 when absent, so a reply without it counts
                                // as failure; success needs error 0 and a non-empty data string,
                                // which is parsed again as JSON.
                                int errorCode = result.optInt("error", -1);

                                if (errorCode == 0 && !TextUtils.isEmpty(data)) {
                                    JSONObject dataObject = new JSONObject(data);
                                    String encrypted_uid = dataObject.optString("uid");

                                    AppBrandLogger.d(TAG, "uid = " + encrypted_uid);
                                    if (!TextUtils.isEmpty(encrypted_uid)) {
                                        // The uid is decrypted with the same key and IV that were
                                        // sent in ttCode, and success is reported to the caller
                                        // before the host opens the profile page.
                                        String decryptString = RSAUtil.AESDecrypt(sign, plainIv, encrypted_uid);
                                        mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
                                        AppbrandApplicationImpl.getInst().setOpenedSchema(true);
                                        HostDependManager.getInst().openProfile(currentActivity, decryptString);
                                        return;
                                    } else {
                                        AppBrandLogger.e(TAG, "uid is ", encrypted_uid);
                                        mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                                    }

                                } else {
                                    AppBrandLogger.e(TAG, "errorCode == ", errorCode, ", data == " + data);
                                    mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                                }

                            } catch (JSONException e) {
                                AppBrandLogger.e(TAG, "parse json fail", e);
                                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            AppBrandLogger.e(TAG, "onFail ", throwable);
                            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                        }
                    });

        }catch (Exception e) {
            e.printStackTrace();
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            return;
        }
    }

    /**
     * Wraps buildErrorMsg with the openUserProfile name and "ok" or "fail" into an errMsg object,
     * and returns StringUtil.empty() if building it throws.
     */
    private String makeMsg(boolean result) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (result) {
                jsonObject.put("errMsg", buildErrorMsg(API, "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(API, "fail"));
            }
            AppBrandLogger.d(TAG, "jsonObject " + jsonObject);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return API;
    }
}
