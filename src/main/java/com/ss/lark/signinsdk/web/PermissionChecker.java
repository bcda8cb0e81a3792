package com.ss.lark.signinsdk.web;

import android.content.Context;

import com.ss.android.lark.openapi.jsapi.IJSApiHandler;
import com.ss.android.lark.openapi.jsapi.IPermissionChecker;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.util.URIDispatcher;

public class PermissionChecker implements IPermissionChecker {

    /**
     * An API that needs permission is granted only to pages of the sign-in server or of a session host.
     */
    @Override
    public boolean hasPermission(Context context, IJSApiHandler handler, String event, String url) {
        if (!handler.needPermission()) {
            return true;
        }
        String host = URIDispatcher.getURLHost(url);
        if (host != null && host.equalsIgnoreCase(URIDispatcher.getURLHost(SigninManager.getInstance().getSignInConfig().getHostPathEnv().getBaseUrl()))) {
            return true;
        }
        return SuiteWebViewClient.needSession(host);
    }

    public boolean checkPermission() {
        return false;
    }
}
