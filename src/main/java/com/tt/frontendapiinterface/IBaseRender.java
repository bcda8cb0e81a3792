package com.tt.frontendapiinterface;

import android.webkit.WebView;

/**
 * A page of a mini app drawn by a web view.
 */
public interface IBaseRender {
    WebView getWebView();

    int getWebViewId();

    void onStartPullDownRefresh();

    void onStopPullDownRefresh();
}
