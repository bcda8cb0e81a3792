package com.tt.miniapp.net.download;

import com.tt.miniapp.net.NetBus;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON POSTs of the runtime: with a listener (asynchronous) or blocking for the body.
 */
public class RequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json");

    public interface IRequestListener {
        void onFail();

        void onSuccess(int statusCode, Response response);
    }

    /** Posts the params as a JSON object; the listener hears the response, or the failure. */
    public static void post(String url, Map<String, String> params, final IRequestListener listener) {
        JSONObject body = params != null ? new JSONObject(params) : new JSONObject();
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        } catch (Exception e) {
            AppBrandLogger.e("RequestUtil", "bad url", url, e);
            listener.onFail();
            return;
        }
        NetBus.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                listener.onSuccess(response.code(), response);
            }
        });
    }

    /** Posts the JSON text and returns the response body, or null on any failure. */
    public static String post(String url, String json) {
        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
            Response response = NetBus.okHttpClient.newCall(request).execute();
            return response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            AppBrandLogger.e("RequestUtil", "post", url, e);
            return null;
        }
    }
}
