/*
 * Describes one HTTP call through overridable hooks and sends it asynchronously. buildRequest asks
 * the subclass for URL, query parameters, headers, body and method, and assembles an OkHttp
 * request. request enqueues it on the shared client. On reply it runs the optional response
 * filter, the status check and the converter, in that order, and answers the callback on OkHttp's
 * thread. Failures before a reply, while building or while converting get code -1.
 */
package com.ss.android.lark.http.okhttp;

import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpParams;
import com.ss.android.lark.http.model.http.HttpRequestBody;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request of the app: a subclass names the host, path, method, headers, parameters and
 * body, the filter that may turn a response into an error, and the converter of the body.
 * {@link #request} sends it on the shared client and answers the callback on OkHttp's thread.
 */
public abstract class BaseOkHttpRequest<T> {

    public abstract String getBaseUrl();

    public String getPath() {
        return "";
    }

    public abstract HttpMethod getMethod();

    public abstract ObjectConverter<T> getObjectConverter();

    public IResponseFilter getResponseFilter() {
        return null;
    }

    /**
     * Subclasses add headers in buildHeaders; overriding getHeaders itself bypasses that hook.
     */
    public HttpHeaders getHeaders() {
        return buildHeaders(new HttpHeaders());
    }

    public HttpHeaders buildHeaders(HttpHeaders headers) {
        return headers;
    }

    public HttpParams buildParams(HttpParams params) {
        return params;
    }

    public HttpRequestBody getRequestBody() {
        return null;
    }

    public String getHttpTag() {
        return getClass().getName();
    }

    Request buildRequest() {
        // The path is appended to the base URL as plain text, so any slash between them must come
        // from the subclass.
        HttpUrl base = HttpUrl.parse(getBaseUrl() + getPath());
        if (base == null) {
            // Thrown here and turned into an onError call by request, not thrown to the caller.
            throw new IllegalArgumentException("bad url " + getBaseUrl() + getPath());
        }
        HttpUrl.Builder url = base.newBuilder();
        HttpParams params = buildParams(new HttpParams());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                // Parameters are added in insertion order and encoded by OkHttp. A null value adds
                // the name with no value.
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(getHttpTag());
        HttpHeaders headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
                // Headers with a null value are skipped, and header() replaces an earlier value of
                // the same name.
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        HttpRequestBody body = getRequestBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(body.getContentType()), body.getContent() == null ? "" : body.getContent());
        HttpMethod method = getMethod() == null ? HttpMethod.GET : getMethod();
        // OkHttp rejects POST, PUT and PATCH without a body, so they get an empty one; DELETE may
        // go without.
        if (requestBody == null && method != HttpMethod.GET && method != HttpMethod.DELETE) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        // A GET never carries a body, even one the subclass supplied, because OkHttp refuses a
        // body on GET.
        return builder.method(method.name(), method == HttpMethod.GET ? null : requestBody).build();
    }

    /**
     * Sends the request; the callback gets the converted body, or the error of the filter, the
     * status or the connection.
     */
    public void request(final BaseRequestCallback<T> callback) {
        final Request request;
        try {
            // A bad URL or another runtime error while building is reported with code -1 instead
            // of being thrown.
            request = buildRequest();
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(new ErrorResult(-1, e.getMessage()));
            }
            return;
        }
        LarkHttpClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(new ErrorResult(-1, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ErrorResult error = null;
                    IResponseFilter filter = getResponseFilter();
                    if (filter != null) {
                        // The filter sees the raw reply first, and an error it returns wins even
                        // over a successful status.
                        error = filter.doFilter(request, response, getHttpTag());
                    }
                    if (error == null && !response.isSuccessful()) {
                        // Reached only when the filter passed the reply. For example, a 404 reply
                        // becomes code 404 with the status text.
                        error = new ErrorResult(response.code(), response.message());
                    }
                    if (error != null) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        return;
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    T result;
                    try {
                        // A malformed body turns into onError here rather than escaping OkHttp's
                        // callback thread.
                        result = getObjectConverter().convert(body);
                    } catch (RuntimeException e) {
                        if (callback != null) {
                            callback.onError(new ErrorResult(-1, "cannot convert response: " + e.getMessage()));
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(new ErrorResult(-1, e.getMessage()));
                    }
                } finally {
                    // The reply is closed on every path, which frees its connection for reuse.
                    response.close();
                }
            }
        });
    }
}
