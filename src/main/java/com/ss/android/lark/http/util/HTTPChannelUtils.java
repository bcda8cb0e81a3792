/*
 * Builds OkHttp requests for GET, form POST and raw-body POST from a URL, optional parameters or
 * bytes, and an optional header map, and runs a request synchronously on a caller-supplied client.
 * Each builder copies headers with addHeader, so they are appended and never replace a header of
 * the same name. execute logs and returns null for a null request or an IOException, so callers
 * must check for null before reading the response.
 */
package com.ss.android.lark.http.util;

import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HTTPChannelUtils {
    public static Request buildGetRequest(String url, ArrayMap<String, String> headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String key = headers.keyAt(i);
                String value = headers.valueAt(i);
                requestBuilder.addHeader(key, value);
            }
        }
        return requestBuilder.build();
    }

    public static Request buildFormPostRequest(String url, List<Pair<String, String>> params, ArrayMap<String, String> headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        FormBody.Builder builder = new FormBody.Builder();
        // With null params no body is set, so OkHttp builds a GET; a non-null empty list still
        // posts an empty form body.
        if (params != null) {
            for (Pair<String, String> param : params) {
                builder.add(param.first, param.second);
            }
            requestBuilder.post(builder.build());
        }
        if (headers != null) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String key = headers.keyAt(i);
                String value = headers.valueAt(i);
                requestBuilder.addHeader(key, value);
            }
        }
        return requestBuilder.build();
    }

    public static Request buildBodyPostRequest(String url, byte[] content, String contentType, ArrayMap<String, String> headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url);

        // A body is attached only when both content and contentType are non-null; otherwise the
        // built request is a GET.
        if (content != null && contentType != null) {
            requestBuilder.post(RequestBody.create(MediaType.parse(contentType), content));
        }

        if (headers != null) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String key = headers.keyAt(i);
                String value = headers.valueAt(i);
                requestBuilder.addHeader(key, value);
            }
        }

        return requestBuilder.build();
    }

    public static Response execute(OkHttpClient okHttpClient, Request request) {
        if (request == null) {
            Log.e("HTTPChannelUtils", "Request should not be NULL");
            return null;
        }
        Response response = null;
        Call call = okHttpClient.newCall(request);
        try {
            // A synchronous call that blocks the calling thread until a response arrives;
            // IOException leaves response null.
            response = call.execute();
        } catch (IOException e) {
            Log.e("HTTPChannelUtils", e.getMessage());
        }
        return response;
    }
}
