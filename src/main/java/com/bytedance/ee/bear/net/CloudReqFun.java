/*
 * Runs one HTTP call for a request context on the calling thread and emits the body as a string.
 * The url is the context's own, or else the shared base url plus the request's path. Params go
 * into a form for method 1 and into the query otherwise. Context headers are set before the
 * request's own, so the request wins on a name clash. Timing and status go to the network monitor
 * and the response headers to the header interceptor, both before the status is checked.
 */
package com.bytedance.ee.bear.net;

import android.os.SystemClock;
import android.text.TextUtils;


import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request to the docs server and emits the answer's body: GET (method 0) carries the
 * params in the query, POST (method 1) as a form.
 */
class CloudReqFun implements Function<NetReqContext, Flowable<String>> {
    private final OkHttpInstance okHttpInstance;
    private final INetworkMonitor networkMonitor;
    private final HeaderInterceptor headerInterceptor;

    CloudReqFun(OkHttpInstance okHttpInstance, INetworkMonitor networkMonitor, HeaderInterceptor headerInterceptor) {
        this.okHttpInstance = okHttpInstance;
        this.networkMonitor = networkMonitor;
        this.headerInterceptor = headerInterceptor;
    }

    @Override
    public Flowable<String> apply(NetReqContext context) throws Exception {
        // send runs while apply is called, not at subscription, so the call happens as soon as the
        // upstream operator maps the context.
        return Flowable.just(send(context));
    }

    String send(NetReqContext context) throws Exception {
        NetRequest request = context.getRequest();
        // With no url on the context, base url plus path is used, for example base url plus
        // "/api/x"; an empty base url leaves only "/api/x", which HttpUrl.parse rejects, so the
        // exception below is thrown.
        String url = TextUtils.isEmpty(context.getUrl()) ? SimpleNetRequest.getBaseUrl() + request.getPath() : context.getUrl();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        Map<String, String> params = request.getParams() == null ? new HashMap<String, String>() : request.getParams();
        Request.Builder builder = new Request.Builder();
        String method;
        if (request.getMethod() == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped, here, in the query and in the
                // headers.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(httpUrl).post(form.build());
            method = "POST";
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
            method = "GET";
        }
        addHeaders(builder, context.getHeaders());
        // builder.header replaces any earlier value, so a name present in both maps ends with the
        // request's value.
        addHeaders(builder, request.getHeaders());

        long startTs = System.currentTimeMillis();
        // Wall-clock time records when the call began; elapsedRealtime measures its duration
        // without being affected by clock changes.
        long start = SystemClock.elapsedRealtime();
        Response response = okHttpInstance.newCall(builder.build()).execute();
        try {
            ResponseBody body = response.body();
            // The body is read fully before the status check, so an error body is carried in the
            // HttpException.
            String bodyStr = body == null ? "" : body.string();
            if (networkMonitor != null) {
                networkMonitor.reportRequest(startTs, SystemClock.elapsedRealtime() - start, url, method,
                        context.getHeaders().get("request-id"), bodyStr.length(), new JSONObject().put("status", response.code()));
            }
            if (headerInterceptor != null) {
                Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                headerInterceptor.intercept(headers);
            }
            // The monitor and the interceptor see failed responses too; only after them does a
            // non-2xx code throw.
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), bodyStr);
            }
            return bodyStr;
        } finally {
            response.close();
        }
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }
}
