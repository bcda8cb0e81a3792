package com.tt.miniapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;

import java.util.List;

/**
 * Network checks of the runtime: is there a network, and may the running app reach a url.
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnect(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Whether the running app may reach the url for this kind of use ("request", "download", ...):
     * a released app only the hosts its meta lists for that kind; an app under test any host.
     */
    public static boolean isSafeDomain(String type, String url) {
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        if (appInfo == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (!appInfo.isForceCheckDomains) {
            return true;
        }
        if (appInfo.domainMap.isEmpty()) {
            appInfo.parseDomain();
        }
        String host = Uri.parse(url).getHost();
        List<String> domains = appInfo.domainMap.get(type);
        if (host == null || domains == null) {
            return false;
        }
        for (String domain : domains) {
            String allowed = Uri.parse(domain.contains("://") ? domain : "https://" + domain).getHost();
            if (host.equalsIgnoreCase(allowed)) {
                return true;
            }
        }
        return false;
    }
}
