/*
 * Routes the bridge's own urls out of page navigation: a return-data url goes to the web view's
 * handlerReturnData, an override-schema url makes it flush its message queue, and neither is
 * loaded. Any other url loads as usual.
 */
package com.ss.android.lark.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Takes the bridge's yy:// urls out of the page's navigation, and gives each loaded page the
 * bridge object.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url is left to the web view (false), so nothing is dispatched.
        if (url == null) {
            return false;
        }
        if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) {
            webView.handlerReturnData(url);
            return true;
        }
        if (url.startsWith(BridgeUtil.YY_OVERRIDE_SCHEMA)) {
            webView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every finished page, including reloads and later navigations, so each new
        // page gets the bridge object again.
        view.loadUrl(BridgeUtil.INJECT_JS_URL);
    }
}
