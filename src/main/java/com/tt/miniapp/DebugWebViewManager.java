/*
 * Keeps one hidden WebView for debugging that loads a bundled page and exposes a DebugWebBridge to
 * it as ttJSCore, then pushes native events into that page. initDebugWebview must run before
 * publish, because publish reads the weak reference it sets. publish posts to the main handler,
 * which then calls ttJSBridge.subscribeHandler in the page with the event name and message.
 */
package com.tt.miniapp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.tt.miniapp.debugWebBridge.DebugWebBridge;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.lang.ref.WeakReference;

public class DebugWebViewManager {

    private static final String TAG = "DebugWebViewManager";

    private DebugWebViewManager mInst;
    private static Context mContext;
    private WeakReference<WebView> mWebViewWeakRef;

    private int mWebViewId;

    /**
     * The nested class is loaded only on the first getInst call, so the single instance is created
     * lazily and once.
     */
    static final class Holder {
        static final DebugWebViewManager mInst = new DebugWebViewManager();
    }

    public static DebugWebViewManager getInst() {
        // The static context is refreshed on every call, not only the first.
        mContext = AppbrandContext.getInst().getApplicationContext();
        return DebugWebViewManager.Holder.mInst;
    }

    public void initDebugWebview(WebView webView) {
        mWebViewId = WebviewIdCreator.createWebviewId();
        webView.addJavascriptInterface(new DebugWebBridge(mWebViewId),"ttJSCore");
        WebView.setWebContentsDebuggingEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/debugTTGame.html");
        // The WebView is held weakly so this singleton does not keep it alive; once it is
        // collected, publish does nothing.
        mWebViewWeakRef = new WeakReference<>(webView);
    }

    public int getWebViewId() {
        return mWebViewId;
    }

    public void publish(final int webViewId, final String event, final String msg) {
        AppBrandLogger.d(TAG,"publish webviewId ", webViewId, " event " + event, " msg ", msg);
        Handler mainHandler = AppbrandApplicationImpl.getInst().getMainHandler();
        mainHandler.post(new Runnable() {
            @Override public void run() {
                WebView webView = mWebViewWeakRef.get();
                if(webView != null) {
                    // msg is inserted unquoted, so it must already be a JavaScript expression such
                    // as a JSON object; the whole call is URI-encoded for the javascript: URL.
                    String json = Uri.encode("ttJSBridge.subscribeHandler('" + event + "'," + msg + ")");
                    webView.loadUrl("javascript:" + json);
                }
            }
        });
    }
}
