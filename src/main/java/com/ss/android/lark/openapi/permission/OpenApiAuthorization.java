/*
 * Grants JS API calls from records produced by a verification request. verify sends VerifyParams
 * over HTTP and, on success, turns the params and the response's expiry time into a
 * PermissionModel that is stored before the caller's callback runs. hasApiPermission later looks
 * records up by app id and query-stripped URL, and allows the call if any record lists the API
 * name. Both paths share one static PersistPermission, which is replaced whenever a different id
 * is passed in.
 */
package com.ss.android.lark.openapi.permission;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.android.lark.http.util.UrlUtils;
import com.ss.android.lark.openapi.permission.bean.PermissionModel;
import com.ss.android.lark.openapi.permission.cache.PermissionCacheImpl;
import com.ss.android.lark.openapi.permission.http.verify.VerifyHttpRequest;
import com.ss.android.lark.openapi.permission.http.verify.VerifyParams;
import com.ss.android.lark.openapi.permission.http.verify.VerifyResponse;
import com.ss.android.lark.openapi.permission.persistence.SharedPrefsPermissionPersistor;

import java.util.ArrayList;
import java.util.List;

/**
 * jsapi 权限校验
 */
public class OpenApiAuthorization {
    private static PersistPermission persistPermission;
    private static String persistUserId;

    public static boolean hasApiPermission(Context context, String jsApi, String tenantId, String appId, String url) {
        // A null or empty app id returns true at once, without touching storage.
        if (TextUtils.isEmpty(appId)) {
            return true;
        }
        // The URL passes through the same stripQueryString call used in buildPermissionModel, so
        // the lookup URL and the stored URL are stripped alike.
        String simplifiedUrl = UrlUtils.stripQueryString(url);
        String key = PermissionModel.buildKey(appId, simplifiedUrl);
        List<PermissionModel> models = getPersistPermission(context, tenantId).load(key);
        // With no record under the key, the call is denied.
        if (models == null || models.isEmpty()) {
            return false;
        }

        // Any record under the key that lists jsApi grants access; e.g. records listing [a, b] and
        // [c] allow "c".
        for (PermissionModel model : models) {
            for (String api : model.getJsApiList()) {
                if (TextUtils.equals(jsApi, api)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void verify(final Context context, final String tenantId, final VerifyParams params, final PermissionCallback callback) {
        new VerifyHttpRequest(params).request(new BaseRequestCallback<VerifyResponse>() {
            @Override
            public void onSuccess(VerifyResponse response) {
                PermissionModel verifyModel = buildPermissionModel(params, response);
                // Null only when params or response is null; then nothing is stored, but the
                // success callback still runs.
                if (verifyModel != null) {
                    List<PermissionModel> models = new ArrayList<>();
                    models.add(verifyModel);
                    getPersistPermission(context, tenantId).store(models);
                }
                if (callback != null) {
                    callback.onSuccess(params, response);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    // Failures store nothing and pass only the error message to the callback.
                    callback.onFailed(params, errorResult.getErrorMessage());
                }
            }
        });
    }

    private static PersistPermission getPersistPermission(Context context, String userId) {
        // Callers pass the tenant id in as userId. A different id rebuilds the instance with a new
        // cache and persistor, so ids A, B, A construct three instances.
        if (persistPermission == null || !TextUtils.equals(persistUserId, userId)) {
            persistPermission = new PersistPermission(new PermissionCacheImpl(), new SharedPrefsPermissionPersistor(userId, context));
            persistUserId = userId;
        }
        return persistPermission;
    }

    private static PermissionModel buildPermissionModel(VerifyParams params, VerifyResponse response) {
        if (params == null || response == null) {
            return null;
        }

        // Copies the signed request fields and the response's expiry time; the URL is stripped
        // exactly as it is on lookup.
        PermissionModel model = new PermissionModel();
        model.setAppId(params.getAppId());
        model.setTenantId(params.getTenantId());
        model.setSignature(params.getSignature());
        model.setNonceStr(params.getNonceStr());
        model.setUrl(UrlUtils.stripQueryString(params.getUrl()));
        model.setTimestamp(params.getTimestamp());
        model.setJsApiList((ArrayList<String>) params.getJsApiList());
        model.setExpireTime(response.getExpireTime());
        return model;
    }
}
