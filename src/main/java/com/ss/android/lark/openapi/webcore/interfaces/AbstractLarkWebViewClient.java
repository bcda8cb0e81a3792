/*
 * Gives a default for each ILarkWebViewClient callback, plus further WebViewClient-style hooks,
 * where most callbacks do nothing. Each callback that carries a handler or message gets the
 * cancelling choice: too many redirects, form resubmission, SSL errors, client certificates and
 * HTTP auth. The request-based shouldInterceptRequest funnels into the URL-string overload, which
 * answers null. A subclass can therefore intercept by overriding either one, but overriding the
 * request-based one bypasses the string one entirely.
 */
package com.ss.android.lark.openapi.webcore.interfaces;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public abstract class AbstractLarkWebViewClient implements ILarkWebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * If shouldInterceptRequest(WebView view, WebResourceRequest request) is overridden,
     * shouldInterceptRequest(WebView view, String url) will not be called.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only the URL string is passed on, so the method, the headers and whether the request is
        // for the main frame are not visible to the string overload.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Null means no substitute response is offered, so the resource loads normally.
        return null;
    }

    @Deprecated
    public void onTooManyRedirects(WebView view, Message cancelMsg,
                                   Message continueMsg) {
        // Sending cancelMsg stops the load instead of following further redirects.
        cancelMsg.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    public void onUnhandledInputEvent(WebView view, InputEvent event) {
    }

    @Deprecated
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    /**
     * False leaves every key event to the WebView.
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {

    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sends dontResend, so form data is never re-submitted unless a subclass decides
        // otherwise.
        dontResend.sendToTarget();
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels, so a page with an invalid certificate is not loaded.
        handler.cancel();
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Cancels instead of supplying a certificate, so the host receives no client certificate.
        request.cancel();
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm) {
        // Cancels the authentication, so no credentials are sent for a page behind HTTP auth.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the WebView load every URL itself; a subclass returns true to take over
        // navigation.
        return false;
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onLoadResource(WebView view, String url) {
    }
}
