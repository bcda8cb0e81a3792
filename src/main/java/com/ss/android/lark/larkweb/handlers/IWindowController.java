/*
 * Mirrors the WebChromeClient callbacks of the same names, so a chrome client can forward each one
 * here. As in WebChromeClient, a true result means the request was taken up.
 */
package com.ss.android.lark.larkweb.handlers;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What the browser does for a page's window requests: new windows, full-screen views, closing, and
 * file choosers.
 */
public interface IWindowController {
    boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * Same as onShowCustomView, but also carries the screen orientation asked for the full-screen
     * view.
     */
    void onShowCustomViewWithOrientation(View view, int screenOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onCloseWindow(WebView window);

    /**
     * Both openFileChooser forms hand back a single Uri; onShowFileChooser hands back an array.
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
