package com.ss.android.appcenter.netproxy;

import com.ss.android.appcenter.provider.IApiInvokeProvider;
import com.ss.android.appcenter.provider.IAppInfoProvider;
import com.ss.android.appcenter.provider.IDeviceInfoProvider;
import com.ss.android.appcenter.provider.IRustSDKProvider;
import com.ss.android.appcenter.provider.IUserInfoProvider;

/**
 * What the host hands the app centre at AppCenter.init: the providers of its data and services.
 */
public interface IAppCenterFetcher {
    IApiInvokeProvider getApiInvokeProvider();

    IAppInfoProvider getAppInfoProvider();

    IDeviceInfoProvider getDeviceInfoProvider();

    IRustSDKProvider getRustSDKProvider();

    IUserInfoProvider getUserInfoProvider();
}
