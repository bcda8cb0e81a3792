/*
 * Handles the front-end "authorize" call. It maps a scope string to an in-app permission and to up
 * to two Android runtime permissions. The in-app permission is requested first, and system
 * permissions are requested only after it is granted. Each path answers the callback exactly once:
 * ok when every needed grant succeeds, a permission error naming the denied permission, or a plain
 * fail for empty args, bad JSON or an unknown scope.
 */
package com.tt.miniapp.msg;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.permission.BrandPermissionUtils;
import com.tt.miniapphost.permission.PermissionsManager;
import com.tt.miniapphost.permission.PermissionsResultAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权
 */
public class ApiAuthorizeCtrl extends ApiHandler {

    private static final String API = "authorize";
    private static final String TAG = "tma_ApiAuthorizeCtrl";

    public ApiAuthorizeCtrl(String param, int callbackId, ApiHandlerCallback callback) {
        super(param, callbackId, callback);

    }

    @Override
    public void act() {
        // Empty or null args skip parsing and go straight to fail.
        if (!TextUtils.isEmpty(mArgs)) {
            try {
                JSONObject jsonObject = new JSONObject(mArgs);
                String scope = jsonObject.optString("scope");
                BrandPermissionUtils.BrandPermission brandPermission = null;
                // There are two slots because no scope needs more than two system permissions.
                // Unused slots stay null, and an empty slot 0 means no system request is made.
                final String[] systemPermission = new String[2];
                AppBrandLogger.d(TAG, "scope " + scope);
                if (!TextUtils.isEmpty(scope)) {
                    // Scope names must match exactly. For an unknown or empty scope,
                    // brandPermission stays null and "authorize:fail" is sent.
                    switch (scope) {
                        case "scope.userInfo":
                            brandPermission = BrandPermissionUtils.BrandPermission.USER_INFO;
                            break;
                        case "scope.userLocation":
                            brandPermission = BrandPermissionUtils.BrandPermission.LOCATION;
                            systemPermission[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
                            break;
                        case "scope.address":
                            brandPermission = BrandPermissionUtils.BrandPermission.ADDRESS;
                            break;
                        case "scope.writePhotosAlbum":
                            // Saving to the album reuses the CAMERA in-app permission, but storage
                            // is asked for first here, while "scope.camera" puts camera first.
                            brandPermission = BrandPermissionUtils.BrandPermission.CAMERA;
                            systemPermission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            systemPermission[1] = Manifest.permission.CAMERA;
                            break;
                        case "scope.record":
                            brandPermission = BrandPermissionUtils.BrandPermission.RECORD_AUDIO;
                            systemPermission[0] = Manifest.permission.RECORD_AUDIO;
                            break;
                        case "scope.camera":
                            brandPermission = BrandPermissionUtils.BrandPermission.CAMERA;
                            systemPermission[0] = Manifest.permission.CAMERA;
                            systemPermission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            break;
                        default:
                            break;
                    }
                    if (brandPermission != null) {
                        final Activity activity = AppbrandContext.getInst().getCurrentActivity();
                        // The outer listener covers the in-app prompt. Its onGranted continues to
                        // the OS check, and its onDenied ends the call.
                        BrandPermissionUtils.requestPermission(activity, brandPermission, new BrandPermissionUtils.PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // Slot 0 decides whether any system permission is needed. For
                                // scopes like "scope.userInfo" or "scope.address" it stays null,
                                // so the in-app grant alone gives ok.
                                if (!TextUtils.isEmpty(systemPermission[0])) {
                                    // Both array slots are passed as they are. For location or
                                    // record, slot 1 is still null.
                                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, systemPermission, new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            // The error message is built from the specific system
                                            // permission that was refused, not a generic fail.
                                            mApiHandlerCallback.callback(mCallBackId, BrandPermissionUtils.makePermissionErrorMsg(getActionName(), permission));
                                        }
                                    });
                                } else
                                    mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
                            }

                            @Override
                            public void onDenied(String permission) {
                                // A refusal at the in-app level ends the call before any OS
                                // permission dialog can appear.
                                mApiHandlerCallback.callback(mCallBackId, BrandPermissionUtils.makePermissionErrorMsg(getActionName(), permission));
                            }
                        });
                    } else {
                        mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                    }
                } else {
                    mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Args that are not valid JSON give the same fail message as a missing scope.
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            }
        } else {
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
        }
    }

    /**
     * Builds {"errMsg": ...} through the inherited buildErrorMsg, using "authorize" with "ok" or
     * "fail".
     */
    private String makeMsg(boolean success) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("errMsg", buildErrorMsg(API, "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(API, "fail"));
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is reached only if building the JSON throws, and the callback then receives the
        // empty string from StringUtil.empty.
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return API;
    }
}
