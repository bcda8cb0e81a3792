/*
 * Injects the bridge script from the assets once page-load progress passes 80 percent.
 */
package com.bytedance.ee.bear.doceditor.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeWebViewChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress is reported more than once, so injection can run several times for one page
        // load.
        if (newProgress > 80) {
            BridgeUtil.injectJs(view, "DocsJSBridge.js");
        }
    }
}
