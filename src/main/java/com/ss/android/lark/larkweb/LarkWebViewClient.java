/*
 * Handles navigation and load events for Lark web views. shouldOverrideUrlLoading tags doc urls
 * and lets UrlIntercepter or the system open urls that should not load in place. It then writes
 * the session cookie for whitelisted hosts and passes the url's lark_nav_bgcolor to the title
 * listener before deferring to the base client. Page start, finish and error events go to an
 * optional status listener. Page finish also reapplies the language setting, and SSL errors ask
 * the user in a dialog whether to proceed.
 */
package com.ss.android.lark.larkweb;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.larkweb.handlers.IWebStatusListener;
import com.ss.android.lark.larkweb.handlers.IWebTitleListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.webcore.LarkCookieManager;
import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebViewClient;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.util.NavigationUtils;
import com.ss.android.util.UrlUtil;

public class LarkWebViewClient extends AbstractLarkWebViewClient {
    /**
     * Required: shouldOverrideUrlLoading and onPageStarted call it without a null check.
     */
    private IWebTitleListener titleListener;
    /**
     * Optional and set after construction; when it is null, status callbacks are skipped.
     */
    private IWebStatusListener statusListener;
    private ILanguageSettingService languageSettingService;
    private IAccountManager accountManager;

    public LarkWebViewClient(IWebTitleListener titleListener) {
        this.titleListener = titleListener;
        // Both services are looked up once at construction and reused for every page.
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    public void setWebStatusListener(IWebStatusListener statusListener) {
        this.statusListener = statusListener;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //点击跳转网页、docs地址由该字段检测处理
        IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
        if (docs != null) {
            // When openDoc returns true for the url, a "web" from parameter is added. The tagged
            // url is what the interception check, the cookie sync and the base client then see.
            if (docs.openDoc(url)) {
                url = docs.addFromParam(url, "web");
            }
        }
        //检测是否是需要拦截的链接
        if (UrlIntercepter.canIntercept(url)) {
            // An interceptable url's result is returned directly (true cancels the load), and none
            // of the steps below run for it.
            return UrlIntercepter.intercept(webView.getContext(), url);
        }
        // Apk download links, matched by path or by the .apk suffix, open outside the web view and
        // the in-page load is cancelled.
        if (LarkWebUtils.isApkDownloadUrl(url)) {
            NavigationUtils.openUrl(webView.getContext(), url);
            return true;
        }

        boolean b = webView.canGoBack();
        // Navigation state is refreshed here only when back history already exists.
        if (b) {
            this.titleListener.onNavigationChange();
        }

        // Cookies are written before the base client decides on the load, so they are in place
        // when the page is requested.
        syncCookies(url);

        // Example: for ...?lark_nav_bgcolor=3366FF the listener receives "#3366FF". Parse failures
        // are ignored so a malformed url never blocks navigation.
        try {
            Uri uri = Uri.parse(url);
            String color = uri.getQueryParameter("lark_nav_bgcolor");
            this.titleListener.onTitleBackgroundChange("#" + color);
        } catch (Throwable throwable) {
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // The colour is applied again on page start, which also covers loads that never pass
            // through shouldOverrideUrlLoading, such as a direct loadUrl.
            Uri uri = Uri.parse(url);
            String color = uri.getQueryParameter("lark_nav_bgcolor");
            this.titleListener.onTitleBackgroundChange("#" + color);
        } catch (Throwable throwable) {
        }

        if (statusListener != null) {
            statusListener.onPageStarted(view, url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (statusListener != null) {
            statusListener.onPageFinished(view, url);
        }

        // Runs after every finished page, using the app context rather than the view's context.
        languageSettingService.applyLanguageSetting(CommonConstants.getAppContext());

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // The load stays paused until the user taps confirm, which calls proceed, or cancel, which
        // calls cancel. Because touching outside is disabled, one of the two buttons must decide.
        CommonDialog dialog = DialogUtils.generateWhiteNormalDialog(view.getContext(), "Warning: Invalid CERT Authority", "SSL error: " + view.getUrl() + "\n\nContinue to proceed?",
                "confirm", "cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        dialog.setMessageGravity(3);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (statusListener != null) {
            statusListener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * 同步cookie
     */
    public void syncCookies(String url) {
        // Nothing is written or synced for an empty url or a url without a host. Past those
        // checks, cookies are accepted and the cookie manager is always synced. The session cookie
        // is set only for a whitelisted host with login info present.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String domain = UrlUtil.getHost(url);
        if (domain == null) {
            return;
        }
        LarkCookieManager cookieManager = LarkCookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 白名单域名才写入session cookie
        if (isWhiteListedHost(domain)) {
            LoginInfo loginInfo = accountManager.getLoginInfo();
            if (loginInfo != null) {
                // These two hosts receive the session under the name osession; every other
                // whitelisted host gets session.
                if ("platform-one.example".equals(domain) || "platform-two.example".equals(domain)) {
                    setCookie(url, domain, "osession", loginInfo.getSession());
                } else {
                    setCookie(url, domain, "session", loginInfo.getSession());
                }
            }
        }
        cookieManager.syncCookies();
    }

    /**
     * Writes the same name=value pair twice. The first write is a session cookie (max-age=-1) for
     * the url; the second adds a long max-age, an explicit domain and the root path. Example: name
     * session and domain h give "session=V;max-age=-1", then
     * "session=V;max-age=2534023007;domain=h;path = /". Each write is followed by a debug log
     * saying whether the url now has any cookie.
     */
    private void setCookie(String url, String domain, String name, String value) {
        LarkCookieManager cookieManager = LarkCookieManager.getInstance();

        String cookie = name + "=" + value + ";max-age=-1";
        cookieManager.setCookie(url, cookie);
        Log.d("LarkWebViewClient", TextUtils.isEmpty(cookieManager.getCookie(url)) ? "cookie empty" : "cookie set");

        cookie = name + "=" + value + ";max-age=2534023007;" + "domain=" + domain + ";path = /";
        cookieManager.setCookie(url, cookie);
        Log.d("LarkWebViewClient", TextUtils.isEmpty(cookieManager.getCookie(url)) ? "cookie empty" : "cookie set");
    }

    /**
     * 是否是属于白名单的域名
     */
    private boolean isWhiteListedHost(String domain) {
        // Exact, case-insensitive match against WhiteList.getCookieHosts; a subdomain of a listed
        // host does not match.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String[] hosts = WhiteList.getCookieHosts();
        for (String host : hosts) {
            if (domain.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }
}
