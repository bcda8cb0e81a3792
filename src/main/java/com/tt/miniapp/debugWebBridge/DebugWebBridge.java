package com.tt.miniapp.debugWebBridge;

import android.webkit.JavascriptInterface;

import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;

/**
 * The "ttJSCore" object of the debug web view: what its page publishes goes to the JS core of the
 * running app as an event of this web view.
 */
public class DebugWebBridge {
    private final int mWebViewId;

    public DebugWebBridge(int webViewId) {
        mWebViewId = webViewId;
    }

    @JavascriptInterface
    public void publish(String event, String params) {
        IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
        if (bridge == null) {
            AppBrandLogger.e("DebugWebBridge", "no js core for", event);
            return;
        }
        bridge.sendMsgToJsCore(event, params, mWebViewId);
    }
}
