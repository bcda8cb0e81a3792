/*
 * Builds the app's URLs and URL regexes from fixed formats and from the hosts of the current
 * AppEnv. Methods that read AppEnv throw IllegalStateException if it has no environment yet; the
 * rest return static strings. Tenant-specific docs URLs go through getDomain, which adds a
 * subdomain only to short base domains.
 */
package com.ss.android.lark.setting;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class AppUrls {

    private static String imGatewayUrlFormat = "%s/im/gateway/";
    private static String folderUrlFormat = "https://%s/folder/";
    private static String larkTabSuffix = " from/lark_tab";
    private static String openApisUrlFormat = "%s/open-apis/";
    private static String driveSsoUrlFormat = "http://storage.intranet.example/3rdpartysso/start?destUri=%s";
    /**
     * Group 1 is the scheme and storage host, group 3 the /p/ path up to any '?', and group 4 the
     * optional query.
     */
    private static String drivePathPattern = "(^(http|https)://storage\\.intranet\\.example)(/p/[^\\?]+)(\\?.*)*";
    private static String monitorSettingsUrl = "http://telemetry.metrics.example/monitor/appmonitor/v2/settings";
    private static String docsHomeUrlFormat = "https://%s/";
    /**
     * The docs' user agent mark of tenants outside the default region.
     */
    private static String regionSuffix = "Intl";
    /**
     * These five are copied from ProductEnvWrapper when AppUrls is initialized; assigning the
     * wrapper's fields afterwards does not change them.
     */
    private static String stickerUrlFormat = ProductEnvWrapper.stickerUrlFormat;
    private static String addContactUrlFormat = ProductEnvWrapper.addContactUrlFormat;
    private static String addContactPattern = ProductEnvWrapper.addContactPattern;
    private static String shareChatUrlFormat = ProductEnvWrapper.shareChatUrlFormat;
    private static String shareChatPattern = ProductEnvWrapper.shareChatPattern;

    private AppUrls() {

    }

    @NonNull
    public static String getImGatewayUrl() {
        return String.format(imGatewayUrlFormat, AppEnv.getInstance().getApiHost());
    }

    @NonNull
    public static String getStickerUrl(@NonNull String resId) {
        return String.format(stickerUrlFormat, resId);
    }

    @NonNull
    public static String getDomain(String domain) {
        String domainTemp = AppEnv.getInstance().getDomain();
        // Counts dot-separated labels: a base domain of "workchat.example" gives 2.
        int domainCount = domainTemp.split("\\.").length;
        // With three or more labels, or no subdomain given, the base domain is returned unchanged.
        // Otherwise "team" with "workchat.example" yields "team.workchat.example".
        if (!(domainCount < 3) || TextUtils.isEmpty(domain)) {
            return domainTemp;
        } else {
            domainTemp = domain + "." + domainTemp;
            return domainTemp;
        }
    }

    @NonNull
    public static String getFolderUrl(String subDomain) {
        return String.format(folderUrlFormat, getDomain(subDomain));
    }

    @NonNull
    public static String getOpenApiUrl() {
        return String.format(openApisUrlFormat, AppEnv.getInstance().getOapiHost());
    }

    @NonNull
    public static String getDriveSsoUrl(String driveUrl) {
        return String.format(driveSsoUrlFormat, driveUrl);
    }

    @NonNull
    public static String getDrivePattern() {
        return drivePathPattern;
    }

    @NonNull
    public static String getLarkTabSuffix() {
        return larkTabSuffix;
    }

    @NonNull
    public static String getAddContactUrl(String token) {
        return String.format(addContactUrlFormat, token);
    }

    @NonNull
    public static String getShareChatPattern() {
        return shareChatPattern;
    }

    @NonNull
    public static String getAddContactPattern() {
        return addContactPattern;
    }


    public static String getMonitorSettingsUrl() {
        return monitorSettingsUrl;
    }

    /**
     * The docs' host of a tenant: the tenant code as subdomain, by the rule of getDomain.
     */
    @NonNull
    public static String getDocsDomain(String tenantCode) {
        return getDomain(tenantCode);
    }

    /**
     * The docs' home page of a tenant, e.g. "https://acme.workchat.example/".
     */
    @NonNull
    public static String getDocsHomeUrl(String tenantCode) {
        return String.format(docsHomeUrlFormat, getDocsDomain(tenantCode));
    }

    @NonNull
    public static String getRegionSuffix() {
        return regionSuffix;
    }
}
