package com.ss.android.lark.larkweb.handlers;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Told when a page starts and finishes loading, or fails.
 */
public interface IWebStatusListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
