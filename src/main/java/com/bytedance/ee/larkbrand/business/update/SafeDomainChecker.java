package com.bytedance.ee.larkbrand.business.update;

import android.content.Context;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.util.NetUtil;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;

/**
 * Whether a mini app may reach a url: apps the update list marks as test apps may reach any; the
 * others only the domains their meta lists.
 */
public class SafeDomainChecker {
    private static final SafeDomainChecker INSTANCE = new SafeDomainChecker();

    public static SafeDomainChecker getInstance() {
        return INSTANCE;
    }

    public boolean isSafeDomain(String appId, String url) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        if (context != null && UpdateInfoUtils.isTestApp(context, appId)) {
            return true;
        }
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        if (appInfo == null || !TextUtils.equals(appInfo.appId, appId)) {
            return false;
        }
        return NetUtil.isSafeDomain("request", url);
    }
}
