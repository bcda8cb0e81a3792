/*
 * Passes page-load events from BridgeWebViewClient to an optional ILarkWebViewClient listener.
 * Load notifications run the superclass first and then the listener. URL overriding combines both
 * answers with OR. Request interception asks the listener first and falls back to the superclass.
 * SSL errors go only to the listener, or are cancelled when there is none.
 */
package com.ss.android.lark.openapi.webcore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ss.android.lark.jsbridge.BridgeWebViewClient;
import com.ss.android.lark.openapi.webcore.interfaces.ILarkWebViewClient;

public class LarkWebViewClient extends BridgeWebViewClient {

    private ILarkWebViewClient listener;

    public LarkWebViewClient(LarkWebView larkWebView) {
        super(larkWebView);
    }

    public void setListener(ILarkWebViewClient listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // The superclass is always consulted, and the listener is still asked even when the
        // superclass already returned true. For example, false | true gives true, so either side
        // can claim the URL.
        boolean result = super.shouldOverrideUrlLoading(webView, s);
        if (listener != null) {
            result = (result | listener.shouldOverrideUrlLoading(webView, s));
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (listener != null) {
            listener.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (listener != null) {
            // Cookie syncing sits inside the listener check, so pages that finish while no
            // listener is set skip it.
            listener.onPageFinished(webView, s);
            // 同步网页可能设置的cookie
            LarkCookieManager.getInstance().syncCookies();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (listener != null) {
            // The listener becomes responsible for calling proceed or cancel on sslErrorHandler.
            // Without a listener the load is cancelled, and the superclass never sees the error.
            listener.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            sslErrorHandler.cancel();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        if (listener != null) {
            listener.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
        if (listener != null) {
            listener.onLoadResource(webView, s);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        if (listener != null) {
            // Only a non-null listener response short-circuits. A null means "not handled" and
            // gives the superclass its turn.
            response = listener.shouldInterceptRequest(view, request);
        }
        if (response == null) {
            response = super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        if (listener != null) {
            // This string-URL variant follows the same order: listener first, then superclass when
            // the listener returns null.
            response = listener.shouldInterceptRequest(view, url);
        }
        if (response == null) {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

}
