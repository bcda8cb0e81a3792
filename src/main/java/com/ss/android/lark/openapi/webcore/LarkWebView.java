/*
 * Extends the bridge web view so a screen can pass its own client and chrome listeners and can
 * hear scroll changes. Each listener is wrapped in a new client object bound to this view, and
 * that wrapper is then installed on the view. Every set call builds a fresh wrapper that replaces
 * the one installed before.
 */
package com.ss.android.lark.openapi.webcore;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.openapi.webcore.interfaces.ILarkWebChromeClient;
import com.ss.android.lark.openapi.webcore.interfaces.ILarkWebViewClient;

/**
 * The app's web view: the bridge web view whose client events also go to the screen's listeners,
 * and which tells its scrolls.
 */
public class LarkWebView extends BridgeWebView {
    /**
     * Null means scrolls are not passed on, and only one listener is held at a time.
     */
    private OnViewScrollListener onViewScrollListener;

    public interface OnViewScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public LarkWebView(Context context) {
        super(context);
    }

    public LarkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LarkWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLarkWebViewClient(ILarkWebViewClient client) {
        // The wrapper is built with this view and given the screen's listener before it is
        // installed; passing null still installs a wrapper, just with a null listener.
        LarkWebViewClient webViewClient = new LarkWebViewClient(this);
        webViewClient.setListener(client);
        setWebViewClient(webViewClient);
    }

    public void setLarkWebChromeClient(ILarkWebChromeClient client) {
        // Built the same way as the client above, and it replaces any chrome client set before.
        LarkWebChromeClient chromeClient = new LarkWebChromeClient(this);
        chromeClient.setListener(client);
        setWebChromeClient(chromeClient);
    }

    /**
     * Whether an https page may load http content (WebSettings.MIXED_CONTENT_*).
     */
    public void setMixedContentMode(int mode) {
        // Changes only this view's own settings.
        getSettings().setMixedContentMode(mode);
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        onViewScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view has moved before the listener hears of it; l and
        // t are the new scroll x and y, and oldl and oldt the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onViewScrollListener != null) {
            onViewScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
