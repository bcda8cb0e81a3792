package com.bytedance.ee.bear.doc.preload;

import com.bytedance.ee.bear.doc.DocBridgeWebView;

/**
 * Chooses the preloader of the editor page: the template is loaded from the docs server
 * (DefaultDocPreLoader); the offline engine's preloader waits for the offline storage.
 */
class PreloaderFactory {

    private final PreloadContext context;
    private final DocBridgeWebView webView;

    PreloaderFactory(PreloadContext context, DocBridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    DocPreloader create(String webUrl) {
        return new DefaultDocPreLoader(context, webView);
    }
}
