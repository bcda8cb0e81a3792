/*
 * Defers an HTML-text request until the bridge reports ready, then asks the stored web view for
 * its HTML text and passes along the stored callback.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.webkit.ValueCallback;

import com.bytedance.ee.bear.doceditor.bridgestatus.OnBridgeReadyCallback;

final class GetHtmlTextTask implements OnBridgeReadyCallback {
    private ValueCallback callback;
    private WebEditorWebView webView;

    GetHtmlTextTask(WebEditorWebView webView, ValueCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void onBridgeReady() {
        webView.getHtmlText(callback);
    }

}
