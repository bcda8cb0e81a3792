/*
 * Writes login-session and language cookies into the WebView CookieManager and flushes them to
 * storage. syncCookies(List, String, String) does the work for the given domains plus every entry
 * of Domains.domains; the no-argument syncCookies() first looks up the main host, language and
 * login user through ServiceContext and then delegates to it. The no-argument form needs the
 * two-argument constructor, since the one-argument one leaves serviceContext null.
 */
package com.bytedance.ee.bear.doc.domain;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Cookie管理器
 *
 * 更新Cookies
 */
public class BearCookieManager {
    /**
     * 系统的Cookie Manager
     */
    private CookieManager cookieManager;

    private CookieSyncManager syncManager;

    /**
     * CookieManager.getInstance() and CookieSyncManager.createInstance() return process-wide
     * objects, so cookies written here are seen by every WebView.
     */
    public BearCookieManager(Context context) {
        cookieManager = CookieManager.getInstance();
        syncManager = CookieSyncManager.createInstance(context);
    }

    private ServiceContext serviceContext;

    /**
     * For syncCookies(): the services give the main domain, the login session and the language.
     */
    public BearCookieManager(Context context, ServiceContext serviceContext) {
        this(context);
        this.serviceContext = serviceContext;
    }

    /**
     * Writes the login user's session cookies for the main docs domain, then emits that user (a
     * user who is not logged in gets no cookies).
     */
    public Flowable<AccountService.Account> syncCookies() {
        // Host and language are read at call time, before findLoginUser() emits, so a change made
        // between the call and the emission is not picked up.
        String mainHost = serviceContext.getService(DomainService.class).getMainHost();
        String lang = serviceContext.getService(LocaleService.class).getLanguageTag();
        return serviceContext.getService(AccountService.class).findLoginUser().map(account -> {
            // An empty main host or a logged-out user skips the write, but the account is still
            // emitted downstream.
            if (account != null && account.isLogin() && !TextUtils.isEmpty(mainHost)) {
                syncCookies(Collections.singletonList(mainHost), account.session, lang);
            }
            return account;
        });
    }

    /**
     * 同步Cookies
     *
     * @param domains 用户登录域名列表
     * @param session Session
     * @param lang    应用语言
     */
    public synchronized void syncCookies(List<String> domains, String session, String lang) {
        // Returning here also skips the predefined domains below, so a null or empty list writes
        // no cookies at all.
        if (domains == null || domains.size() <= 0) {
            //domains为空时不同步cookie
            Log.logInfo("BearCookieManager", "syncCookies: empty domains");
            return;
        }
        cookieManager.setAcceptCookie(true);

        //同步传递进来的domains的cookie
        for (String it : domains) {
            setOneCookie(it, session, lang);
        }

        //为所有预定义好的域名设置Cookie
        for (String it : Domains.domains) {
            setOneCookie(it, session, lang);
        }
        // flush() exists only from API 21 on; CookieSyncManager.sync() runs on every call and
        // covers older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
        syncManager.sync();
    }


    private void setOneCookie(String domain, String session, String lang) {
        if (TextUtils.isEmpty(domain)) {
            Log.logInfo("BearCookieManager", "setOneCookie: null domain");
            return;
        }
        // Each domain gets the same session value under two cookie names, bear-session and
        // session, both scoped to the root path.
        String bearSStr = "bear-session=" + session + ";domain=" + domain + ";path=/";

        cookieManager.setCookie(domain, bearSStr);
        String sStr = "session=" + session + ";domain=" + domain + ";path=/";
        cookieManager.setCookie(domain, sStr);
        // The lang cookie carries no domain or path attribute; a null lang skips it and leaves any
        // earlier lang cookie in place.
        if (lang != null) {
            cookieManager.setCookie(domain, "lang=" + lang);
        }
    }

}
