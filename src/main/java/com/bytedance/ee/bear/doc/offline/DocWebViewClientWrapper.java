/*
 * Wraps another DocWebViewClient and passes the service setters, page lifecycle events, error
 * callbacks and the status listener straight through to it, logging URL overrides on the way.
 * Request interception is the one call it does not forward: a DocBridgeWebView is answered from
 * its offline engine, and any other view falls back to this wrapper's own superclass behaviour,
 * not to the delegate's. Because the wrapper itself extends DocWebViewClient, any method that is
 * not overridden here runs on the wrapper's own inherited state rather than on the delegate's.
 */
package com.bytedance.ee.bear.doc.offline;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.doc.DocWebViewClient;
import com.bytedance.ee.bear.doc.IWebStatusListener;
import com.bytedance.ee.log.Log;

public class DocWebViewClientWrapper extends DocWebViewClient {

    /**
     * Receives every forwarded call and is never null-checked, so the constructor needs a non-null
     * client.
     */
    private DocWebViewClient delegate;

    public DocWebViewClientWrapper(DocWebViewClient client) {
        this.delegate = client;
    }

    @Override
    public void setDomainService(DomainService domainService) {
        delegate.setDomainService(domainService);
    }

    @Override
    public void setRouteService(RouteService routeService) {
        delegate.setRouteService(routeService);
    }

    @Override
    public void setNetConfigService(NetConfigService netConfigService) {
        delegate.setNetConfigService(netConfigService);
    }

    @Override
    public void setConfigService(ConfigService configService) {
        delegate.setConfigService(configService);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.logDebug("DocWebViewClientWrapper", "shouldOverrideUrlLoading: " + url);
        // Logs the URL before the delegate decides, then returns the delegate's answer unchanged.
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Forwarded separately from the older overload because the platform chooses which of the
        // two to call.
        delegate.onReceivedError(view, request, error);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Reduces the request to its URL string and reuses the String overload, so the request's
        // method and headers play no part in the decision.
        return this.shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only a DocBridgeWebView has an offline engine; its answer is returned as is, and a null
        // answer lets WebView load the URL normally.
        if (view instanceof DocBridgeWebView) {
            return ((DocBridgeWebView) view).getOfflineEngine().interceptRequest(url);
        } else {
            // Other views get the superclass's interception, not the delegate's.
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void setWebStatusListener(IWebStatusListener listener) {
        delegate.setWebStatusListener(listener);
    }
}
