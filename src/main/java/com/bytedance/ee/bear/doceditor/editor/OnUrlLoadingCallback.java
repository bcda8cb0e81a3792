package com.bytedance.ee.bear.doceditor.editor;

import android.webkit.WebView;

/**
 * Decides whether the editor's web view lets a url load (false) or takes it over (true).
 */
public interface OnUrlLoadingCallback {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
