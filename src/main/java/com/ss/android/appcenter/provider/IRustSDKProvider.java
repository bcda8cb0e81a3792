package com.ss.android.appcenter.provider;

import com.ss.android.appcenter.netproxy.IAppCenterCallBack;
import com.ss.android.appcenter.ui.bean.AppListData;
import com.ss.android.appcenter.ui.bean.AppType;

/**
 * The app list of the tenant, and the report of an app just used (it becomes a recent app), through
 * the host's SDK.
 */
public interface IRustSDKProvider {
    void loadAppList(IAppCenterCallBack<AppListData> callBack);

    void loadAppListByType(String appId, AppType appType);
}
