package com.bytedance.ee.bear.doceditor.log;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

public class LoggerHandler implements BridgeHandler {

    private WebView webView;

    /**
     * The view is used only for its hashCode in log lines, so entries can be matched with
     * BridgeWebViewClient's per-view logs.
     */
    public LoggerHandler(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        // Data is parsed as JSON into LoggerMessage. No reply is sent through the callback.
        LoggerMessage loggerMessage = JSON.parseObject(data, LoggerMessage.class);
        Log.logWarn("LoggerHandler", "monitor: " + loggerMessage.logMessage + ", webView = " + webView.hashCode());
    }
}
