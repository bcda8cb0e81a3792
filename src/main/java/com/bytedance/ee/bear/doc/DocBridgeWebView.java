package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bear.jsbridge.BridgeWebView;

/**
 * The web view of the document editor page. The page is loaded once (the editor template) and then
 * renders one document after the other; it counts as loaded from the page's ready call until it
 * is reloaded.
 */
public class DocBridgeWebView extends BridgeWebView {

    private volatile boolean isReady;

    public DocBridgeWebView(Context context) {
        super(context);
    }

    public DocBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the editor page is loaded and ready to render a document.
     */
    public boolean isPageLoaded() {
        return isReady;
    }

    public void setIsReady(boolean isReady) {
        this.isReady = isReady;
    }

    @Override
    public void reload() {
        isReady = false;
        super.reload();
    }
}
