/*
 * Decides whether a web page may call a JS API. hasPermission allows the call outright when
 * checking is disabled, when the handler needs no permission, or when the page host exactly
 * matches a JS API whitelist entry. Otherwise it asks OpenApiAuthorization, passing the API name,
 * the logged-in tenant id, the current scope and the url, and logs a debug line on denial. The
 * scope starts empty and is replaced through setPermissionScope, so checks made before it is set
 * use an empty scope.
 */
package com.ss.android.lark.larkweb;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.IJSApiHandler;
import com.ss.android.lark.openapi.jsapi.IPermissionChecker;
import com.ss.android.lark.openapi.permission.OpenApiAuthorization;
import com.ss.android.util.UrlUtil;

public class PermissionChecker implements IPermissionChecker {
    private static final String TAG = PermissionChecker.class.getSimpleName();
    private String permissionScope = "";
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    @Override
    public boolean hasPermission(Context context, IJSApiHandler jsApiHandler, String ApiName, String webUrl) {
        // isPermissionCheckEnabled returns true here, so this shortcut never allows a call as
        // written.
        if (!isPermissionCheckEnabled()) {
            return true;
        }
        if (!jsApiHandler.needPermission()) {
            return true;
        }
        if (isWhiteListedHost(UrlUtil.getHost(webUrl))) {
            return true;
        }
        LoginInfo loginInfo = accountManager.getLoginInfo();
        // With no login, the tenant id is passed as an empty string.
        String tenantId = loginInfo == null ? "" : loginInfo.getTenantId();

        boolean hasPermission = OpenApiAuthorization.hasApiPermission(context, ApiName, tenantId, permissionScope, webUrl);
        if (!hasPermission) {
            String msg = ApiName + " for tenant:" + tenantId + " has no access permission";
            Log.d(TAG, msg);
        }
        return hasPermission;
    }

    /**
     * 设置字符串代表的权限域
     *
     * @param permissionScope 字符串形式的权限域
     */
    public void setPermissionScope(String permissionScope) {
        this.permissionScope = permissionScope;
    }

    /**
     * Case-insensitive exact match against WhiteList.getJsApiHosts. A null or empty host never
     * matches, so urls without a host go on to the authorization check.
     */
    private boolean isWhiteListedHost(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String[] hosts = WhiteList.getJsApiHosts();
        for (String host : hosts) {
            if (domain.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPermissionCheckEnabled() {
        return true;
    }

}
