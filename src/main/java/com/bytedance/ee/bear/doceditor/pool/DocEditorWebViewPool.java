/*
 * Keeps a static list of at most two WebEditorWebView instances. The list is filled through a
 * ValueCallback whose Boolean result decides whether a view is cached.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.webkit.ValueCallback;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.util.ArrayList;
import java.util.List;

@Deprecated
class DocEditorWebViewPool {

    private static List<WebEditorWebView> cachedWebViews = new ArrayList<>();
    private static int maxSize = 2;

    /**
     * Only a true flag caches, and a null flag throws NullPointerException on unboxing. Below
     * maxSize the view is inserted at the front; otherwise it replaces the first entry, so the
     * list never exceeds maxSize.
     */
    static final void cacheWebView(final WebEditorWebView webView, final Boolean isBlack) {
        if (isBlack) {
            if (cachedWebViews.size() < maxSize) {
                Log.logInfo("DocEditorWebViewPool", "there is no cached webView");
                cachedWebViews.add(0, webView);
            } else {
                cachedWebViews.set(0, webView);
            }
        }

    }

    static final class CacheWebViewCallback implements ValueCallback {
        CacheWebViewCallback(WebEditorWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onReceiveValue(Object value) {
            // A value that is not a Boolean throws ClassCastException here.
            DocEditorWebViewPool.cacheWebView(this.webView, (Boolean) value);
        }

        private WebEditorWebView webView;
    }
}
