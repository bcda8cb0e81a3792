package com.ss.android.lark.jsbridge;

import android.webkit.WebChromeClient;

/**
 * The chrome client of a bridge web view.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    protected final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
