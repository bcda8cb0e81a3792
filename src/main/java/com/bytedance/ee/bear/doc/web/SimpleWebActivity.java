/*
 * Builds a full-screen web view in code, loads the url from the intent extra, keeps every link
 * inside this screen and copies the page title to the screen title. The web view is created in
 * onDoCreate, used by onBackPressed to step back through the page's history, and destroyed in
 * onDestroy. A subclass such as CommonWebActivity can replace its client after calling
 * super.onDoCreate.
 */
package com.bytedance.ee.bear.doc.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.log.Log;

/**
 * Shows a page of the docs site the editor does not open itself (route "/doc/simple_web", extra
 * "web_url"): the page and the links on it load in this screen, its title is the screen's title,
 * Back goes back in the page's history first.
 */
public class SimpleWebActivity extends BaseActivity {

    private static final String TAG = "SimpleWebActivity";
    public static final String EXTRA_WEB_URL = "web_url";

    /**
     * Protected so subclasses can swap its clients. It is set in onDoCreate and is null again
     * after onDestroy.
     */
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Returning false lets each link load in this web view rather than being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title keeps the previous screen title.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        setContentView(webView);

        // The extra is read as a CharSequence. When it is missing or empty, the screen logs and
        // closes, and the web view is shown but never loaded.
        CharSequence url = getIntent().getCharSequenceExtra(EXTRA_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            Log.logError(TAG, "no web_url to open");
            finish();
            return;
        }
        webView.loadUrl(url.toString());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes a later onBackPressed fall through to the default
        // behaviour.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
