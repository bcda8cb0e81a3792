/*
 * Callbacks for the loading of the document web view, one per web view client event. The int-coded
 * onReceivedError is the older error form; onReceivedResourceError carries the request and error
 * object of a single failed resource.
 */
package com.bytedance.ee.bear.doc;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Told of the loading of the document web view, as its web view client sees it.
 */
public interface IWebStatusListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * The handler is passed on with the error, so the implementer chooses whether the load goes on
     * (proceed) or stops (cancel).
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error);
}
