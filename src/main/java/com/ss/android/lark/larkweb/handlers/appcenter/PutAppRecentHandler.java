/*
 * JS API handler that records an app as recently used. The bridge call is answered at once with an
 * empty string. Then, when the params carry a non-empty app id, the id and app type are passed to
 * the app center's fetchRecentApps. The outcome of that call is ignored, so the page never learns
 * whether it succeeded.
 */
package com.ss.android.lark.larkweb.handlers.appcenter;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.appcenter.wrapper.IAppCenter;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.AppCenterRecentApplication;

/**
 * Description: 记录最近使用的应用
 */

public class PutAppRecentHandler extends AbstractJSApiHandler {

    /**
     * Resolved from the module manager once, in the constructor.
     */
    IAppCenter appCenter;
    private UIGetDataCallback<String> callback;

    @Override
    public void handle(Object o, CallBackFunction callback) {
        putRecentApp((AppCenterRecentApplication) o, callback);
    }

    public PutAppRecentHandler(UIGetDataCallback<String> callback) {
        this.appCenter  = LarkModuleManager.getModule(IAppCenterModule.class).getAppCenter();
        this.callback = callback;

    }

    /**
     * putRecentApp
     */
    public void putRecentApp(AppCenterRecentApplication params, final CallBackFunction callback) {
        // Replies before the app center call, so the page's callback fires even for null params or
        // params without an id.
        callback.onCallBack("");

        if (params != null && !TextUtils.isEmpty(params.getAppId())) {
            // Both methods are empty, so success and error results are discarded.
            IGetDataCallback<String> recentAppsCallback = new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(ErrorResult errorResult) {
                }
            };

            appCenter.fetchRecentApps(params.getAppId(), params.getAppType(), recentAppsCallback);
        }
    }

    @Override
    public boolean needPermission() {
        return true;
    }
}
