package com.tt.miniapphost.host;

/** A mini app the user opened, as the host lists it. */
public class AppLaunchInfo {
    public String appId;
    public String appName;
    public String icon;
    public String schema;
    public long timestamp;
}
