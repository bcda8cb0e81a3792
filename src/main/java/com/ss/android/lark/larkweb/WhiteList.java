package com.ss.android.lark.larkweb;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.setting.AppEnv;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The hosts the browser trusts: the app's own servers (api, open api and the app's domain). Their
 * pages may call the JS apis without a lark.config verification and get the session cookie.
 */
public class WhiteList {

    public static String[] getJsApiHosts() {
        return ownHosts();
    }

    public static String[] getCookieHosts() {
        return ownHosts();
    }

    private static String[] ownHosts() {
        Set<String> hosts = new LinkedHashSet<>();
        AppEnv env = AppEnv.getInstance();
        add(hosts, env.getApiHost());
        add(hosts, env.getOapiHost());
        add(hosts, env.getDomain());
        return hosts.toArray(new String[0]);
    }

    private static void add(Set<String> hosts, String hostOrUrl) {
        if (TextUtils.isEmpty(hostOrUrl)) {
            return;
        }
        String host = hostOrUrl.contains("://") ? Uri.parse(hostOrUrl).getHost() : hostOrUrl;
        if (!TextUtils.isEmpty(host)) {
            hosts.add(host);
        }
    }
}
