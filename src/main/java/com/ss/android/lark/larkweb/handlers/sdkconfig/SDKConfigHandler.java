package com.ss.android.lark.larkweb.handlers.sdkconfig;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.util.ApkUtil;

/**
 * The "getSDKConfig" api: what the page's JS SDK runs on: the platform, the app's version and the
 * user agent of the page's web view.
 */
public class SDKConfigHandler extends AbstractJSApiHandler<Object> {
    private BridgeWebView webView;

    public SDKConfigHandler(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        JSONObject config = new JSONObject();
        config.put("platform", "android");
        config.put("appVersion", ApkUtil.getVersionName(webView.getContext()));
        config.put("userAgent", webView.getSettings().getUserAgentString());
        function.onCallBack(config.toJSONString());
    }
}
