package com.ss.android.lark.openapi.webcore.interfaces;

/**
 * The cookies the app's web views share.
 */
public interface ILarkCookieManager {
    void setAcceptCookie(boolean flag);

    void setCookie(String key, String value);

    String getCookie(String key);

    void syncCookies();
}
