/*
 * Network checks of the runtime. isNetworkAvailable asks the connectivity service whether there is
 * an active, connected network. isSafeDomain matches a url's host against the running app's domain
 * list for that kind of use. registerListener installs a single process-wide receiver that
 * forwards connectivity changes to the JS core.
 */
package com.tt.miniapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

import java.util.List;

/**
 * Network checks of the runtime: is there a network, and may the running app reach a url.
 */
public class NetUtil {
    /**
     * Assigned once by registerListener and never cleared; a non-null value marks the receiver as
     * already registered.
     */
    private static BroadcastReceiver sNetworkReceiver;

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
        // Gives the same answer as isNetworkAvailable.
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
        // Apps without forced domain checking pass every non-empty url.
        if (!appInfo.isForceCheckDomains) {
            return true;
        }
        // The domain lists are parsed lazily, on the first check that finds the map empty.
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

    /** From now on each change of the network goes to the JS core as "onNetworkStatusChange". */
    public static synchronized void registerListener() {
        // The method is synchronized and checks this field, so repeated calls cannot register a
        // second receiver.
        if (sNetworkReceiver != null) {
            return;
        }
        sNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
                // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at
                // once; skipping that first broadcast forwards only real changes. Events that
                // arrive before the JS bridge exists are dropped.
                if (bridge == null || isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                boolean connected = info != null && info.isConnected();
                try {
                    JSONObject status = new JSONObject().put("isConnected", connected)
                            .put("networkType", !connected ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
                    bridge.sendMsgToJsCore("onNetworkStatusChange", status.toString());
                } catch (Exception ignored) {
                }
            }
        };
        AppbrandContext.getInst().getApplicationContext().registerReceiver(sNetworkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
