package com.bytedance.ee.bear.jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ee.log.Log;

public abstract class BridgeWebViewClient extends WebViewClient {
    private static final String TAG = "BridgeWebViewClient";

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Invoked only on API 26 and later, after the page's renderer process has gone.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (!detail.didCrash()) {
            // Renderer was killed by the system to reclaim memory.
            Log.logInfo(TAG, "System killed the WebView rendering process " +
                    "to reclaim memory.");
        } else {
            Log.logInfo(TAG, "The WebView rendering process crashed!");
        }
        // The WebView can no longer be used: detach and destroy it, then report the loss as
        // handled so the app process survives.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        return true;
    }
}
