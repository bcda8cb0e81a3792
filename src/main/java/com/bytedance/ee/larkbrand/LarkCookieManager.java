/*
 * Wraps the platform WebView CookieManager in a lazily created singleton, so all callers share one
 * object for setting cookies. flushCookies persists them only on API 21 and later, where flush
 * exists; on older versions it does nothing.
 */
package com.bytedance.ee.larkbrand;

import android.os.Build;
import android.webkit.CookieManager;

public class LarkCookieManager {
    private CookieManager mCookieManager;

    private LarkCookieManager() {
        mCookieManager = CookieManager.getInstance();
    }

    public static LarkCookieManager getInstance() {
        return HOLDER.instance;
    }

    public void setAcceptCookies(boolean accept) {
        mCookieManager.setAcceptCookie(accept);
    }

    public void setCookie(String key, String value) {
        mCookieManager.setCookie(key, value);
    }

    public void flushCookies(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.flush();
        }
    }

    /**
     * The holder defers construction until getInstance first runs, and class initialisation
     * guarantees a single instance.
     */
    final static class HOLDER {
        private static final LarkCookieManager instance = new LarkCookieManager();

        private HOLDER() {}
    }
}
