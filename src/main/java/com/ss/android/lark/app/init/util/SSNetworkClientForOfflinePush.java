/*
 * Adapts the push library's NetworkClient to OkHttp. The GET and POST overloads that take headers
 * build requests with HTTPChannelUtils and run them on the supplied client. The shorter overloads
 * pass straight to the superclass. Every overload first runs the URL through NetUtil.normalizeUrl
 * with preferHttps false. Raw body posts also pass the JSON response through
 * FastJsonUtil.replaceJson with device parameters from the injected IDeviceIdFetcher.
 */
package com.ss.android.lark.app.init.util;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.ss.android.lark.http.util.HTTPChannelUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.FastJsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SSNetworkClientForOfflinePush extends NetworkClient {

    private OkHttpClient httpClient;

    private IDeviceIdFetcher deviceIdFetcher;

    public SSNetworkClientForOfflinePush(OkHttpClient httpClient, IDeviceIdFetcher deviceIdFetcher) {
        this.httpClient = httpClient;
        this.deviceIdFetcher = deviceIdFetcher;
    }

    /**
     * Copies the entries into a new ArrayMap. Null input yields an empty map, so the request
     * builders always get a map rather than null.
     */
    private static ArrayMap<String, String> toArrayMap(Map<String, String> input) {
        if(input == null) {
            return new ArrayMap<>();
        } else {
            Iterator<Map.Entry<String, String>> iterator = input.entrySet().iterator();

            ArrayMap<String, String> result = new ArrayMap<>();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                result.put(entry.getKey(), entry.getValue());
            }

            return result;
        }
    }

    @Override
    public String get(String url) throws Exception {
        // Delegates to the superclass after normalizing, so this overload does not use httpClient.
        url = NetUtil.normalizeUrl(url, false);
        return super.get(url);
    }

    @Override
    public String get(String url, Map<String, String> headers, ReqContext reqContext) throws Exception {
        url = NetUtil.normalizeUrl(url, false);
        Request request = HTTPChannelUtils.buildGetRequest(url, toArrayMap(headers));
        Response response = HTTPChannelUtils.execute(this.httpClient, request);
        // Returns the body text, or null when execute gives no response. An IOException from
        // reading the body propagates, since this signature declares throws Exception.
        return response != null?response.body().string():null;
    }

    @Override
    public String post(String url, List<Pair<String, String>> params) throws CommonHttpException {
        url = NetUtil.normalizeUrl(url, false);
        return super.post(url, params);
    }

    @Override
    public String post(String url, byte[] content, boolean gzipEnabled, String contentType, boolean forceTetrisIgnore) throws CommonHttpException {
        url = NetUtil.normalizeUrl(url, false);
        return super.post(url, content, gzipEnabled, contentType, forceTetrisIgnore);
    }

    @Override
    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        url = NetUtil.normalizeUrl(url, false);
        Request request = HTTPChannelUtils.buildFormPostRequest(url, params, toArrayMap(headers));
        Response response = HTTPChannelUtils.execute(this.httpClient, request);
        if(response != null) {
            try {
                // An IOException while reading is logged and null is returned, because this
                // signature only declares CommonHttpException.
                return response.body().string();
            } catch (IOException e) {
                Log.e("Lark", e.getMessage(), e);
            }
        }

        return null;
    }

    @Override
    public String post(String url, byte[] content, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        url = NetUtil.normalizeUrl(url, false);
        // Content-Type is taken out of the header map and passed separately to the body builder.
        // Note that removing it also changes the caller's own map.
        String contentType = null;
        if(headers != null) {
            contentType = headers.get("Content-Type");
            headers.remove("Content-Type");
        }

        Request request = HTTPChannelUtils.buildBodyPostRequest(url, content, contentType, toArrayMap(headers));
        Response response = HTTPChannelUtils.execute(this.httpClient, request);
        if(response != null) {
            try {
                String body = response.body().string();
                Map<String, Object> deviceParams = this.buildDeviceParams();
                // The response JSON goes through replaceJson with the device params, which are
                // null when no device id is available.
                return FastJsonUtil.replaceJson(body, deviceParams);
            } catch (IOException e) {
                Log.e("Lark", e.getMessage(), e);
            }
        }

        return null;
    }

    private Map<String, Object> buildDeviceParams() {
        Map<String, Object> deviceParams = null;
        // getDeviceId is called twice, once to test and once to store. With the fetcher that
        // InitUtil supplies, which returns null, this method returns null.
        if(this.deviceIdFetcher != null && !TextUtils.isEmpty(this.deviceIdFetcher.getDeviceId())) {
            deviceParams = new HashMap<>();
            deviceParams.put("device_id", this.deviceIdFetcher.getDeviceId());
        }

        return deviceParams;
    }


    /**
     * Supplies the device id for body-post responses. A null or empty id means no device params
     * are built.
     */
    public interface IDeviceIdFetcher {
        String getDeviceId();
    }
}
