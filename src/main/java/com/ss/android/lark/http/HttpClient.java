package com.ss.android.lark.http;

import android.content.Context;

/**
 * Session handling of the app's HTTP client.
 */
public class HttpClient {

    public static final String SESSION_COOKIE = "session";

    /**
     * Makes sure the shared client exists.
     */
    public static void init(Context context) {
        LarkHttpClient.getOkHttpClient();
    }

    /**
     * Drops the session cookie, so later requests go out signed out.
     */
    public static void clearSession(Context context) {
        LarkHttpClient.getCookieJar().removeNamed(SESSION_COOKIE);
    }
}
