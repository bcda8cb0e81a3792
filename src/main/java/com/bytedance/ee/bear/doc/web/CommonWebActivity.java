package com.bytedance.ee.bear.doc.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page outside the docs site that a document links to (route "/doc/common_web", extra
 * "web_url"), as SimpleWebActivity does; a link the page's web view cannot load (another app's
 * scheme) goes to the app that handles it.
 */
public class CommonWebActivity extends SimpleWebActivity {

    @Override
    protected void onDoCreate(android.os.Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    com.bytedance.ee.log.Log.logError("CommonWebActivity", "no app for " + url, e);
                }
                return true;
            }
        });
    }
}
