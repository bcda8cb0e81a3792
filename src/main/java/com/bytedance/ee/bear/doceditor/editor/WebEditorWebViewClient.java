/*
 * WebView client that hands the url-loading decision to an optional callback.
 */
package com.bytedance.ee.bear.doceditor.editor;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebViewClient;

public class WebEditorWebViewClient extends BridgeWebViewClient {

    private OnUrlLoadingCallback urlLoadingCallback;

    public WebEditorWebViewClient(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no callback set it returns true, which cancels every navigation the page starts.
        if (urlLoadingCallback != null) {
            return urlLoadingCallback.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

    public void setUrlLoadingCallback(OnUrlLoadingCallback callback) {
        this.urlLoadingCallback = callback;
    }

}
