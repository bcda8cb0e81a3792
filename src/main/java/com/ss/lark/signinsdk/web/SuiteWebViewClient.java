/*
 * Web view client for the sign-in pages. It decides whether each navigation stays in the view,
 * goes to an external app or opens in the browser. It also sends a title-bar color taken from the
 * URL to the title listener, forwards page start, finish and error events to an optional status
 * listener, and cancels every SSL error. URLs with other schemes go through customUrlIntercepter,
 * which resolves them to one browsable activity. Web loads first run syncCookie, which turns on
 * cookie acceptance and asks the shared cookie manager to sync. The title listener is fixed at
 * construction, but the status listener may be set later or never, so each status callback checks
 * it for null.
 */
package com.ss.lark.signinsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.ss.android.lark.openapi.webcore.LarkCookieManager;
import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebViewClient;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.util.NavigationUtils;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.URIDispatcher;
import com.ss.lark.signinsdk.web.handlers.IWebStatusListener;
import com.ss.lark.signinsdk.web.handlers.IWebTitleListener;

import java.util.ArrayList;
import java.util.List;

public class SuiteWebViewClient extends AbstractLarkWebViewClient {
    private IWebTitleListener mTitleListener;
    private IWebStatusListener mStatusListener;
    /**
     * Extra name in the Chromium browser namespace; the launched intent carries under it the
     * package list built by getSpecializedHandlersWithFilter.
     */
    private static final String EXTRA_EXTERNAL_NAV_PACKAGES = "org.chromium.chrome.browser.eenp";

    public SuiteWebViewClient(IWebTitleListener titleListener) {
        mTitleListener = titleListener;
    }

    /**
     * Optional; until it is set, page events reach only the superclass.
     */
    public void setStatusListener(IWebStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL that URIDispatcher.isHTTP rejects and that matches none of the bridge or bundled
        // login-asset prefixes goes to an external activity. The result of that launch becomes the
        // return value, so a failed launch lets the view load the URL itself.
        if (!URIDispatcher.isHTTP(url)
                && !url.startsWith("larkbridge://")
                && !url.startsWith("larkbridge://return/")
                && !url.startsWith("file:///android_asset/login/")) {
            // other schemes are handed to an external app
            return customUrlIntercepter(view, url);
        }
        // Download links open in the outside browser, and returning true stops the view from
        // loading them.
        if (URIDispatcher.isDownloadURL(url)) {
            NavigationUtils.startWebBrowser(view.getContext(), url);
            return true;
        }
        // The cookie sync is requested before the superclass lets the view go on with this URL.
        syncCookie(url);
        // The page can set the title bar color with the lark_nav_bgcolor query parameter, passed
        // on as "#" plus its value; for example ?lark_nav_bgcolor=3370FF gives "#3370FF". Any
        // exception from parsing or from the listener is swallowed so it cannot stop the
        // navigation.
        try {
            Uri uri = Uri.parse(url);
            String color = uri.getQueryParameter("lark_nav_bgcolor");
            mTitleListener.onTitleBackgroundChange("#" + color);
        } catch (Throwable t) {
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Repeats the color extraction because loads started with loadUrl reach onPageStarted
        // without passing through shouldOverrideUrlLoading.
        try {
            Uri uri = Uri.parse(url);
            String color = uri.getQueryParameter("lark_nav_bgcolor");
            mTitleListener.onTitleBackgroundChange("#" + color);
        } catch (Throwable t) {
        }
        if (mStatusListener != null) {
            mStatusListener.onPageStarted(view, url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mStatusListener != null) {
            mStatusListener.onPageFinished(view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the request, and the status listener is not told about it.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The superclass handles the error first; the status listener, if set, then gets the same
        // arguments.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mStatusListener != null) {
            mStatusListener.onError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Null, empty or hostless URLs are ignored; for any other URL, cookie acceptance is turned on
     * and the shared cookie manager is asked to sync.
     */
    public void syncCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String urlHost = URIDispatcher.getURLHost(url);
        if (urlHost == null) {
            return;
        }
        LarkCookieManager manager = LarkCookieManager.getInstance();
        manager.setAcceptCookie(true);
        needSession(urlHost);
        manager.syncCookies();
    }

    /**
     * Parses a custom-scheme or intent: URI into an Intent and launches the single activity the
     * package manager resolves for it. Returns true only once the launch has been started. It
     * returns false on a parse failure, when no activity resolves (this case also shows the
     * install-failure toast), when the context is not an Activity, or when the launch throws.
     */
    public static boolean customUrlIntercepter(WebView view, String url) {
        Intent targetIntent;
        try {
            targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }
        // BROWSABLE plus a cleared component and selector limits the target to activities that
        // accept browsable links. A component or selector named inside the URI is ignored.
        targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        targetIntent.setComponent(null);
        targetIntent.setSelector(null);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo resolveInfo = null;
        try {
            // GET_RESOLVED_FILTER fills ResolveInfo.filter, which getSpecializedHandlersWithFilter
            // reads to check data authorities and paths.
            resolveInfo = view.getContext().getPackageManager().resolveActivity(targetIntent,
                    PackageManager.GET_RESOLVED_FILTER);
        } catch (Exception e) {
            // a failed lookup is treated as no matching app
        }
        if (resolveInfo == null) {
            Toast.makeText(view.getContext(), UIUtils.getString(SigninManager.getInstance().getContext(), R.string.Lark_Login_ApkInstallFail), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The list holds only the one resolved activity, so the extra carries at most one package
        // name. It carries none when that activity's filter names no data authority or path.
        List<ResolveInfo> resolveResults = new ArrayList<>();
        resolveResults.add(resolveInfo);
        targetIntent.putExtra(EXTRA_EXTERNAL_NAV_PACKAGES,
                getSpecializedHandlersWithFilter(resolveResults, null));
        try {
            Activity webwindowActivity = (Activity) view.getContext();
            // A request code of -1 asks for no result back.
            webwindowActivity.startActivityIfNeeded(targetIntent, -1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the package names of activities whose filters name a data authority or path,
     * skipping filters that match a scheme alone. An entry without activityInfo adds an empty
     * string. A non-empty second argument keeps only entries from that package; the one caller
     * passes null, so that check is skipped.
     */
    private static ArrayList<String> getSpecializedHandlersWithFilter(
            List<ResolveInfo> resolveInfos, String packageNameToSkip) {
        ArrayList<String> packages = new ArrayList<String>();
        if (resolveInfos == null) {
            return packages;
        }
        for (ResolveInfo resInfo : resolveInfos) {
            IntentFilter filter = resInfo.filter;
            if (filter == null
                    || (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0)) {
                continue;
            }
            if (!TextUtils.isEmpty(packageNameToSkip)) {
                if (resInfo.activityInfo == null
                        || !resInfo.activityInfo.packageName.equals(packageNameToSkip)) {
                    continue;
                }
            }
            if (resInfo.activityInfo != null) {
                packages.add(resInfo.activityInfo.packageName);
            } else {
                packages.add("");
            }
        }
        return packages;
    }

    /**
     * Compares the host with each SESSION_HOST_LIST entry ignoring case, so a host that differs
     * from an entry only in letter case still matches. A null or empty host gives false.
     */
    static boolean needSession(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String sessionHost : WhiteList.SESSION_HOST_LIST) {
            if (host.equalsIgnoreCase(sessionHost)) {
                return true;
            }
        }
        return false;
    }
}
