/*
 * Supplies the JS API layer with a permission checker that gates API calls and with a logger. The
 * checker is created once per config and returned on every call, so a scope set on it through
 * setPermissionScope stays in effect for later checks. getLogger builds a new SigninLog each time
 * it is called.
 */
package com.ss.android.lark.larkweb;

import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.login.SigninLog;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.android.lark.openapi.jsapi.IOpenApiConfig;
import com.ss.android.lark.openapi.jsapi.IPermissionChecker;

public class OpenApiConfig implements IOpenApiConfig {
    private static final String TAG = "OpenApiConfig";
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    // one checker: the scope lark.config sets on it is the one the api calls are checked against
    private final PermissionChecker permissionChecker = new PermissionChecker();

    @Override
    public IPermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    @Override
    public ILog getLogger() {
        return new SigninLog();
    }


}
