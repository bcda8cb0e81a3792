/*
 * Routes the analytics SDK's network calls through the app's own HTTP stack. Every override first
 * rewrites the URL with TeaAgentNetUtil.buildUrl(url, false). The header-map GET and POST variants
 * run on the injected OkHttpClient through HTTPChannelUtils. The plain byte[] POST still uses the
 * parent transport, but its body is first passed through addCustomHeaders, which merges the static
 * customHeaders map into the payload's header.custom object. device_id comes lazily from
 * IDeviceIdFetcher: it is cached in the shared map for payloads and patched into POST response
 * JSON via FastJsonUtil.replaceJson.
 */
package com.ss.android.lark.statistics.client;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bytedance.tea.common.utility.CommonHttpException;
import com.bytedance.tea.common.utility.NetworkClient;
import com.ss.android.lark.http.util.HTTPChannelUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.teautils.TeaAgentNetUtil;
import com.ss.android.lark.utils.FastJsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkClientForTeaAgent extends NetworkClient {

    public interface IDeviceIdFetcher {
        String getDeviceId();
    }

    /**
     * Shared by every instance and replaced wholesale by setCustomHeaders. addCustomHeaders copies
     * all of its entries into a payload and may put device_id into it, so the map passed in gets
     * written to.
     */
    private static Map<String, String> customHeaders = new HashMap<>();
    /**
     * The four keys that must each be a non-empty string inside header.custom for a payload to be
     * sent unchanged; if any one is missing, the merge in addCustomHeaders runs.
     */
    private static List<String> requiredHeaderKeys;

    static {
        requiredHeaderKeys = new ArrayList<>();
        requiredHeaderKeys.add("user_unique_id");
        requiredHeaderKeys.add("device_id");
        requiredHeaderKeys.add("tenant_id");
        requiredHeaderKeys.add("app_full_version");
    }

    private OkHttpClient httpClient;
    private IDeviceIdFetcher deviceIdFetcher;

    public static void setCustomHeaders(Map<String, String> headers) {
        customHeaders = headers;
    }

    /**
     * Copies the entries into a new ArrayMap for HTTPChannelUtils; null input gives an empty map
     * rather than null.
     */
    private static ArrayMap<String, String> toArrayMap(Map<String, String> headers) {
        if (headers == null) {
            return new ArrayMap<>();
        }
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        ArrayMap<String, String> map = new ArrayMap<>();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    public NetworkClientForTeaAgent(OkHttpClient httpClient, IDeviceIdFetcher deviceIdFetcher) {
        this.httpClient = httpClient;
        this.deviceIdFetcher = deviceIdFetcher;
    }

    /**
     * Only rewrites the URL; the request itself is left to the parent NetworkClient.
     */
    @Override
    public String a(String url) throws Exception {
        return super.a(TeaAgentNetUtil.buildUrl(url, false));
    }

    /**
     * Issues the GET on the injected OkHttpClient instead of the parent's transport and returns
     * the body text, or null when execute gives no response.
     */
    @Override
    public String a(String url, Map<String, String> headers, a cb) throws Exception {
        Request getRequest = HTTPChannelUtils.buildGetRequest(TeaAgentNetUtil.buildUrl(url, false), toArrayMap(headers));
        Response response = HTTPChannelUtils.execute(httpClient, getRequest);
        if (response != null) {
            return response.body().string();
        }
        return null;
    }

    /**
     * True only when header.custom is a JSON object holding a non-empty value for every required
     * key. optString turns an absent key into an empty string, and a non-object custom makes
     * getJSONObject throw; both count as missing.
     */
    private boolean hasCustomHeader(JSONObject header) {
        if (!header.has("custom")) {
            return false;
        }
        try {
            JSONObject customHeaderJson = header.getJSONObject("custom");
            for (String key : requiredHeaderKeys) {
                if (TextUtils.isEmpty(customHeaderJson.optString(key))) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The bytes are read as UTF-8 JSON text. If the top-level header lacks a complete custom
     * block, every customHeaders entry is written into header.custom, keeping other keys already
     * there and overwriting matching ones, and the re-encoded JSON is returned. With no header
     * object, a complete custom block, or a parse failure, the original array is returned as is.
     */
    private byte[] addCustomHeaders(byte[] gzipData) {
        try {
            String data = new String(gzipData, "UTF-8");
            JSONObject json = new JSONObject(data);
            if (json.has("header")) {
                JSONObject header = json.getJSONObject("header");

                if (!hasCustomHeader(header)) {
                    // device_id is fetched only when the shared map has none, then cached there
                    // for later payloads.
                    if (TextUtils.isEmpty(customHeaders.get("device_id")) && deviceIdFetcher != null) {
                        customHeaders.put("device_id", deviceIdFetcher.getDeviceId());
                        Log.i("NetworkClientForTeaAgent", "sWaitForCheckHeader lastly set deviceid");
                    }
                    Log.i("NetworkClientForTeaAgent", "checkForLostCustomHeader does NOT contain custom!");
                    JSONObject customSession = header.optJSONObject("custom");
                    if (customSession == null) {
                        customSession = new JSONObject();
                    }

                    Set<String> keys = customHeaders.keySet();
                    Log.i("NetworkClientForTeaAgent", "resetCustomHeader " + customHeaders.toString());
                    for (String key : keys) {
                        customSession.put(key, customHeaders.get(key));
                    }
                    header.put("custom", customSession);
                    json.put("header", header);
                    Log.i("NetworkClientForTeaAgent", "checkForLostCustomHeader do add custom header!");
                    return json.toString().getBytes("UTF-8");
                }
            }
        } catch (Exception e) {
            Log.e("NetworkClientForTeaAgent", e.getMessage());
        }
        return gzipData;
    }

    /**
     * Same URL rewrite as the other overrides, but the body first goes through addCustomHeaders
     * before the parent sends it.
     */
    @Override
    public String a(String url, byte[] gzipData, boolean monitor,
                    String contentType, boolean isBackup) throws CommonHttpException {
        return super.a(TeaAgentNetUtil.buildUrl(url, false), addCustomHeaders(gzipData),
                monitor, contentType, isBackup);
    }

    @Override
    public String a(String url, byte[] gzipData, Map<String, String> headers, a cb) throws CommonHttpException {
        url = TeaAgentNetUtil.buildUrl(url, false);
        Request postRequest = null;
        String cType = null;
        // Content-Type is taken out of the map, which changes the caller's map, and handed to
        // buildBodyPostRequest on its own; with null headers cType stays null.
        if (headers != null) {
            cType = headers.get("Content-Type");
            headers.remove("Content-Type");
        }
        postRequest = HTTPChannelUtils.buildBodyPostRequest(url, gzipData, cType, toArrayMap(headers));
        Response response = HTTPChannelUtils.execute(httpClient, postRequest);
        if (response != null) {
            try {
                // The body text goes through FastJsonUtil.replaceJson with a device_id map, or
                // with null when no id is available; a read failure is logged and yields null.
                return FastJsonUtil.replaceJson(response.body().string(), buildDeviceIdParams());
            } catch (IOException e) {
                Log.e("Lark", e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns null when there is no fetcher or its id is empty; otherwise getDeviceId is called a
     * second time to fill the map.
     */
    private Map<String, Object> buildDeviceIdParams() {
        if (deviceIdFetcher == null || TextUtils.isEmpty(deviceIdFetcher.getDeviceId())) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceIdFetcher.getDeviceId());
        return params;
    }
}
