/*
 * Exposes the WebView cookie store through ILarkCookieManager as a single lazily created instance.
 * Cookie reads and writes go to CookieManager, and syncCookies flushes through CookieSyncManager.
 */
package com.ss.android.lark.openapi.webcore;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ss.android.lark.openapi.webcore.interfaces.ILarkCookieManager;

public class LarkCookieManager implements ILarkCookieManager {

    /**
     * Holder idiom: the JVM initializes this class, and therefore the instance, only on the first
     * getInstance call, so creation happens once without explicit locking.
     */
    static final class HOLDER {
        private static final LarkCookieManager instance = new LarkCookieManager();

        private HOLDER() {}
    }

    private CookieManager cookieManager;
    private CookieSyncManager syncManager;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LarkCookieManager() {
        cookieManager = CookieManager.getInstance();
        // CookieSyncManager.getInstance throws IllegalStateException unless
        // CookieSyncManager.createInstance was called earlier, so that setup must precede the
        // first getInstance here.
        syncManager = CookieSyncManager.getInstance();
    }

    public static LarkCookieManager getInstance() {
        return HOLDER.instance;
    }

    @Override
    public void setAcceptCookie(boolean flag) {
        cookieManager.setAcceptCookie(flag);
    }

    @Override
    public void setCookie(String key, String value) {
        cookieManager.setCookie(key, value);
    }

    @Override
    public String getCookie(String key) {
        return cookieManager.getCookie(key);
    }

    @Override
    public void syncCookies() {
        syncManager.sync();
    }
}
