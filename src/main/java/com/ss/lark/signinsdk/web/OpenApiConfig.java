/*
 * Gives the open API bridge its settings for sign-in pages. The application id, device id and
 * logger come from the SigninManager sign-in config, the tenant and user ids are blank, and each
 * call hands out a new PermissionChecker.
 */
package com.ss.lark.signinsdk.web;

import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.android.lark.openapi.jsapi.IOpenApiConfig;
import com.ss.android.lark.openapi.jsapi.IPermissionChecker;
import com.ss.lark.signinsdk.SigninManager;

public class OpenApiConfig implements IOpenApiConfig {


    public String getTenantId() {
        return "";
    }

    public int getApplicationId() {
        return SigninManager.getInstance().getSignInConfig().getAppInfo().getApplicationId();
    }

    public String getUserId() {
        return "";
    }

    public String getDeviceId() {
        return SigninManager.getInstance().getSignInConfig().getDeviceInfo().getDeviceId();
    }

    @Override
    public IPermissionChecker getPermissionChecker() {
        return new PermissionChecker();
    }

    @Override
    public ILog getLogger() {
        return SigninManager.getInstance().getSignInConfig().getLogger();
    }
}
