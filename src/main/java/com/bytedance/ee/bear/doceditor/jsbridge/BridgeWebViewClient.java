/*
 * Logs page and resource-load events for a WebView. When a proxy flag read from shared preferences
 * is set, it injects the bridge script after each page finishes loading. The flag is read once in
 * the constructor, so a later change to the preference does not affect an existing client. Both
 * request-intercept overrides only log and then defer to the default WebViewClient behaviour.
 */
package com.bytedance.ee.bear.doceditor.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ee.bear.doceditor.util.Log;

public class BridgeWebViewClient extends WebViewClient {

    /**
     * Script name passed to BridgeUtil.injectJs after a page load when the proxy flag is on.
     */
    public static final String JSBRIDGE_NAME = "DocsJSBridge.js";

    private boolean proxyEnabled;

    public BridgeWebViewClient(Context context) {
        // Defaults to false when the "proxy" preferences file has no "needProxy" entry, which
        // turns injection off.
        proxyEnabled = context.getSharedPreferences("proxy", Context.MODE_PRIVATE).getBoolean("needProxy", false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.logDebug("BridgeWebViewClient", "monitor: onPageStarted, webView = " + view.hashCode() + ", url = " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.logDebug("BridgeWebViewClient", "monitor: onPageFinished, webView = " + view.hashCode() + ", url = " + url);
        if (proxyEnabled) {
            Log.logDebug("BridgeWebViewClient", "monitor: onPageFinished, start inject JsBridge, webView = " + view.hashCode());
            // Runs on every finished load, including reloads, so the script is injected again each
            // time.
            BridgeUtil.injectJs(view, JSBRIDGE_NAME);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.logDebug("BridgeWebViewClient", "monitor: shouldInterceptRequest, webView = " + view.hashCode() + ", url = " + url);
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.logDebug("BridgeWebViewClient", "monitor: shouldInterceptRequest, webView = " + view.hashCode() + ", url = " + request.getUrl());
        return super.shouldInterceptRequest(view, request);
    }
}
