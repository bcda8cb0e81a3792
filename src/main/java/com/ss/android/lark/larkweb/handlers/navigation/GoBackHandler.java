package com.ss.android.lark.larkweb.handlers.navigation;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.handlers.ICloseable;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.webcore.LarkWebView;

/**
 * The "biz.navigation.goBack" api: goes back in the page's history, or closes the browser screen when
 * there is none left.
 */
public class GoBackHandler extends AbstractJSApiHandler<Object> {
    private LarkWebView webView;
    private ICloseable closeable;

    public GoBackHandler(LarkWebView webView, ICloseable closeable) {
        this.webView = webView;
        this.closeable = closeable;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (closeable != null) {
            closeable.close();
        }
    }
}
