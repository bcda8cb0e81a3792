package com.bytedance.ee.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Lets OkHttp share the web view's cookies: a request carries the cookies the web view keeps for
 * its url, and the cookies a response sets go to the web view's cookie store.
 */
public class CookiesAdapter implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(url.toString(), cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String header = CookieManager.getInstance().getCookie(url.toString());
        if (TextUtils.isEmpty(header)) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        for (String pair : header.split(";")) {
            Cookie cookie = Cookie.parse(url, pair.trim());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
