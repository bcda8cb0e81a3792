/*
 * Declares the navigation and loading callbacks for web content, mirroring
 * android.webkit.WebViewClient signatures: page start and finish, resource interception and
 * loading, load and SSL errors, and URL override.
 */
package com.ss.android.lark.openapi.webcore.interfaces;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ILarkWebViewClient {
    void onPageStarted(WebView view, String url, Bitmap favicon);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    @Deprecated
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageFinished(WebView view, String url);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onLoadResource(WebView view, String url);
}
