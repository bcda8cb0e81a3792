package com.tt.miniapp.web;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * The settings every web view of the runtime starts from: scripts and storage on, pages fit to
 * the screen, mixed content only where the page's own scheme allows it.
 */
public class TTWebSetting {
    private final WebSettings mSettings;

    public TTWebSetting(WebSettings settings) {
        mSettings = settings;
    }

    public void setDefaultSetting() {
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setAllowFileAccess(false);
        mSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
