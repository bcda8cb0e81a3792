/*
 * Holds values that are set once by the constructor and read only through getters, while the
 * platform and OS version are computed on each call. A null hostValues is replaced with an empty
 * SparseArray, so getHostValues never returns null.
 */
package com.tt.miniapphost;

import android.os.Build;
import android.util.SparseArray;

/**
 * What the host tells the runtime about itself at init: user agent, host app id, versions,
 * channel, device id, app name and the host values (meta url, certificate file, ...).
 */
public class TmaInitParams {
    private final String userAgent;
    private final String appId;
    private final String version;
    private final String versionCode;
    private final String channel;
    private final String deviceId;
    private final String appName;
    private final String tmaJssdkVersion;
    /**
     * Keyed by int ids; AppbrandContext.init hands this array on to HostDependManager right after
     * the params are created.
     */
    private final SparseArray<String> hostValues;

    public TmaInitParams(String userAgent, String appId, String version, String versionCode, String channel,
                         String deviceId, String appName, String tmaJssdkVersion, SparseArray<String> hostValues) {
        this.userAgent = userAgent;
        this.appId = appId;
        this.version = version;
        this.versionCode = versionCode;
        this.channel = channel;
        this.deviceId = deviceId;
        this.appName = appName;
        this.tmaJssdkVersion = tmaJssdkVersion;
        this.hostValues = hostValues != null ? hostValues : new SparseArray<String>();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The context argument is not used; the version given to the constructor is returned as is.
     */
    public String getTmaJssdkVersion(android.content.Context context) {
        return tmaJssdkVersion;
    }

    public String getDevicePlatform() {
        return "android";
    }

    public String getOsVersion() {
        // Read from the device on each call, so it gives the running system's release string.
        return Build.VERSION.RELEASE;
    }

    public SparseArray<String> getHostValues() {
        return hostValues;
    }
}
