/*
 * Gives the app centre the host's providers through one process-wide object. AppCenter.init stores
 * the fetcher and release clears it. Each getter asks the current fetcher for its provider and
 * returns null when none is set, so callers must check for null.
 */
package com.ss.android.appcenter.provider;

import com.ss.android.appcenter.netproxy.IAppCenterFetcher;

/**
 * The providers of the host that AppCenter.init was given; each is null before init and after
 * release.
 */
public class Providers {

    private static final Providers INSTANCE = new Providers();

    private volatile IAppCenterFetcher fetcher;

    public static Providers getInstance() {
        return INSTANCE;
    }

    public void setFetcher(IAppCenterFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public IApiInvokeProvider getApiInvokeProvider() {
        // The volatile field is read once into a local, so the null check and the call use the
        // same fetcher even if release clears it in between.
        IAppCenterFetcher f = fetcher;
        return f == null ? null : f.getApiInvokeProvider();
    }

    public IAppInfoProvider getAppInfoProvider() {
        IAppCenterFetcher f = fetcher;
        return f == null ? null : f.getAppInfoProvider();
    }

    public IDeviceInfoProvider getDeviceInfoProvider() {
        IAppCenterFetcher f = fetcher;
        return f == null ? null : f.getDeviceInfoProvider();
    }

    public IRustSDKProvider getRustSDKProvider() {
        IAppCenterFetcher f = fetcher;
        return f == null ? null : f.getRustSDKProvider();
    }

    public IUserInfoProvider getUserInfoProvider() {
        IAppCenterFetcher f = fetcher;
        return f == null ? null : f.getUserInfoProvider();
    }
}
