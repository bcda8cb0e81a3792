/*
 * Callbacks to which SuiteWebViewClient forwards page start, page finish and load errors, passing
 * along the arguments it received.
 */
package com.ss.lark.signinsdk.web.handlers;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IWebStatusListener {
    public void onPageStarted(WebView webView, String s, Bitmap bitmap);

    public void onPageFinished(WebView webView, String s);

    public void onError(WebView webView, int i, String s, String s2);
}
