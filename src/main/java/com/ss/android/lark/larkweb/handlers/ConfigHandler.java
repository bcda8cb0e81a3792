package com.ss.android.lark.larkweb.handlers;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.permission.OpenApiAuthorization;
import com.ss.android.lark.openapi.permission.PermissionCallback;
import com.ss.android.lark.openapi.permission.http.verify.VerifyParams;
import com.ss.android.lark.openapi.permission.http.verify.VerifyResponse;

/**
 * The "lark.config" api: the page asks for its app's js apis (app id, signature, nonce, timestamp, api
 * list); the server verifies them for the page's url and the user's tenant, the permission is kept
 * for the api calls that follow, and both the page ({"code":0}, or 1 with the error, answered on the main
 * thread) and the browser's callback hear the outcome.
 */
public class ConfigHandler extends AbstractJSApiHandler<VerifyParams> {
    private BridgeWebView webView;
    private String tenantId;
    private PermissionCallback callback;

    public ConfigHandler(BridgeWebView webView, String tenantId, PermissionCallback callback) {
        this.webView = webView;
        this.tenantId = tenantId;
        this.callback = callback;
    }

    @Override
    public void handle(VerifyParams params, final CallBackFunction function) {
        if (params == null) {
            function.onCallBack("{\"code\":1}");
            return;
        }
        params.setTenantId(tenantId);
        params.setUrl(webView.getUrl());
        OpenApiAuthorization.verify(webView.getContext(), tenantId, params, new PermissionCallback() {
            @Override
            public void onSuccess(VerifyParams verifyParams, VerifyResponse verifyResponse) {
                if (callback != null) {
                    callback.onSuccess(verifyParams, verifyResponse);
                }
                answer(function, "{\"code\":0}");
            }

            @Override
            public void onFailed(VerifyParams verifyParams, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(verifyParams, errorMessage);
                }
                JSONObject result = new JSONObject();
                result.put("code", 1);
                result.put("msg", errorMessage);
                answer(function, result.toJSONString());
            }
        });
    }

    /** The bridge delivers only on the main thread: the verify's callbacks come on the network's. */
    private void answer(final CallBackFunction function, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                function.onCallBack(data);
            }
        });
    }
}
