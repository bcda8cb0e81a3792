package com.bytedance.ee.bear.doceditor.pool;

import android.webkit.ValueCallback;

/**
 * Forwards the Boolean result for its webView to cacheWebView. The value is cast to Boolean.
 */
final class DocEditorWebViewPool$$Lambda$0 implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        DocEditorWebViewPool.cacheWebView(this.webView, (Boolean) value);
    }

    private WebEditorWebView webView;
}
