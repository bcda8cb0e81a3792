/*
 * Describes one verification call: a POST of the page's parameters, as JSON, to the verify path on
 * the open API host. It supplies the host, path, method, body and response converter that the base
 * request class asks for.
 */
package com.ss.android.lark.openapi.permission.http.verify;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.setting.AppEnv;

/**
 * Asks the open API server to verify a page's lark.config parameters.
 */
public class VerifyHttpRequest extends BaseOkHttpRequest<VerifyResponse> {
    private final VerifyParams params;

    public VerifyHttpRequest(VerifyParams params) {
        this.params = params;
    }

    @Override
    public String getBaseUrl() {
        // Read from the app environment on each call rather than stored, so it follows the
        // environment current at that time.
        return AppEnv.getInstance().getOapiHost();
    }

    @Override
    public String getPath() {
        return "/open-apis/jsapi/verify";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        // fastjson serializes the params through their getters, so the body carries appId,
        // tenantId, signature, nonceStr, url, timestamp and jsApiList.
        return new HttpRequestBody("application/json", JSON.toJSONString(params));
    }

    @Override
    public ObjectConverter<VerifyResponse> getObjectConverter() {
        // An anonymous subclass keeps VerifyResponse recorded in its generic superclass, where it
        // can be read at run time.
        return new ObjectConverter<VerifyResponse>() {
        };
    }
}
