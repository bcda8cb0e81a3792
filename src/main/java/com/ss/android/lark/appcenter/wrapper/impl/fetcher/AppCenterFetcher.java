/*
 * Gives the app center library its host providers. Each getter builds a new provider on every
 * call, so no provider keeps state across calls except the static refresh flag shared by
 * ApiInvokeProvider and RustSDKProvider. Only the API invoke provider receives the context.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import android.content.Context;

import com.ss.android.appcenter.netproxy.IAppCenterFetcher;
import com.ss.android.appcenter.provider.IApiInvokeProvider;
import com.ss.android.appcenter.provider.IAppInfoProvider;
import com.ss.android.appcenter.provider.IDeviceInfoProvider;
import com.ss.android.appcenter.provider.IRustSDKProvider;
import com.ss.android.appcenter.provider.IUserInfoProvider;

public class AppCenterFetcher implements IAppCenterFetcher {
    private Context context;
    public AppCenterFetcher(Context context) {
        this.context = context;
    }
    @Override
    public IApiInvokeProvider getApiInvokeProvider() {
        // This context is the one later used for opening chats and starting QR scans.
        return new ApiInvokeProvider(context);
    }

    @Override
    public IAppInfoProvider getAppInfoProvider() {
        return new AppInfoProvider();
    }

    @Override
    public IDeviceInfoProvider getDeviceInfoProvider() {
        return new DeviceInfoProvider();
    }

    @Override
    public IRustSDKProvider getRustSDKProvider() {
        return new RustSDKProvider();
    }

    @Override
    public IUserInfoProvider getUserInfoProvider() {
        return new UserInfoProvider();
    }
}
