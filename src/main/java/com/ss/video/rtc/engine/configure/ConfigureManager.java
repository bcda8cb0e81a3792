/*
 * Supplies the device configuration by looking in memory first, then in preferences stored under a
 * host-specific key, then by a blocking HTTPS POST to the decision endpoint. If all three fail it
 * falls back to a shared default Configure. A successful fetch also parses the websocket section,
 * which sets the vendor type and the flag behind isNeedInitTtnet, then caches and persists the
 * result. A stale configuration is still returned, and a refresh is started on ThreadPool. Host
 * lookups for the request consult the dnsHosts map before system DNS.
 */
package com.ss.video.rtc.engine.configure;

import android.content.Context;
import android.os.Build;

import com.ss.video.rtc.engine.data.RtcPreferences;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.JsonUtils;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureManager {
    /**
     * 配置过期时间
     */
    private static final long refreshInterval = TimeUnit.HOURS.toMillis(1);

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * getConfigure returns this object itself, so setDefaultDomainHost changes what every later
     * fallback hands out.
     */
    private static final Configure defaultConfigure = new Configure();

    private String host = "rtc.example";

    /**
     * Holds the call that requestConfigure is currently executing; a new request cancels and
     * clears it first.
     */
    private Call activeCall = null;

    /**
     * 最近一次dns解析 的信息
     */
    private String dnsLookupInfo = null;

    /**
     * httpdns 缓存
     */
    private Map<String, List<String>> dnsHosts = Collections.synchronizedMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));

    private WebSocketVendorType vendorType = WebSocketVendorType.WS_OVER_TCP_OKHTTP;

    private String needInitTtnet = "false";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization ensures it is created once.
     */
    static class SingletonHelper {
        private final static ConfigureManager instance = new ConfigureManager();

        private SingletonHelper() {
        }
    }

    private ConfigureManager() {
    }

    public static ConfigureManager getInstance() {
        return SingletonHelper.instance;
    }

    /**
     * 使用外部传入的配置域名
     * 使用示例 ConfigureManager.getInstance().setHost("value")
     *
     * @param host 配置域名
     */
    public void setHost(String host) {
        LogUtil.info(1, "setHost:" + host);
        this.host = host;
    }

    /**
     * 设置默认的WebSocket连接地址
     *
     * @param host WebSocket 域名
     */
    public void setDefaultDomainHost(String host) {
        // Changes the shared default, so it affects only the fallback path of getConfigure.
        defaultConfigure.domain.host = host;
    }

    public Context context;

    private static final String PREF_KEY_CONFIGURE = "pref_configure";

    public String deviceId = "unknown";

    public String appId = "unknown";

    public String appName = "unknown";

    /**
     * 设备型号
     */
    public String deviceModel = "unknown";

    /**
     * 设备类型
     */
    public String deviceType = "android";

    /**
     * 操作系统大版本
     */
    public int osApiLevel = Build.VERSION.SDK_INT;

    /**
     * 缓存
     */
    private volatile Configure cachedConfigure;

    /**
     * This may block on the network: with no memory or disk copy, requestConfigure runs on the
     * caller's thread.
     */
    public Configure getConfigure() {
        Configure configure = null;

        // 1. memory
        if (cachedConfigure != null) {
            LogUtil.info(1, "use configure from memory: " + cachedConfigure);
            configure = cachedConfigure;
        } else {
            // 2. disk
            configure = RtcPreferences.getInstance().getObject(getPrefKey(), Configure.class);
            // A disk hit restores the vendor saved under protocolVendor but is not placed into
            // cachedConfigure, so later calls read preferences again.
            if (configure != null) {
                String vendor = RtcPreferences.getInstance().getString("protocolVendor", WebSocketVendorType.WS_OVER_TCP_OKHTTP.name());
                setVendorType(vendor);
                LogUtil.info(1, "use configure from disk: " + configure);
            } else {
                // 3. server
                configure = requestConfigure();
                if (configure != null) {
                    LogUtil.info(1, "use configure from server:" + configure);
                }
            }
        }

        // 否则使用默认配置策略
        if (configure != null) {
            // 需要设置过期时间
            if (System.currentTimeMillis() - configure.updateTime >= refreshInterval) {
                ThreadPool.execute(() -> {
                    LogUtil.info(1, "request configure from server:" + getRequestUrl());
                    requestConfigure();
                });
            }
        } else {
            configure = defaultConfigure;
            LogUtil.info(1, "use default configure: " + defaultConfigure);
        }

        return configure;
    }

    /*package*/
    static void clearPreferences() {
        // The key embeds the current host, so only that host's stored entry is removed; the memory
        // cache is left alone.
        RtcPreferences.getInstance().remove(getInstance().getPrefKey());
    }

    public void putDnsHosts(Map<String, List<String>> ips) {
        // The map is case-insensitive and synchronized. Hosts in ips replace existing entries with
        // the same name, and all other entries remain.
        dnsHosts.putAll(ips);
    }

    public Map<String, List<String>> getDnsHosts() {
        // Returns the live synchronized map, not a copy, so iterating it requires locking on the
        // map.
        return dnsHosts;
    }

    public void setVendorType(String vendor) {
        // Names matching none of the branches leave the current vendor unchanged.
        if (vendor.equalsIgnoreCase("WS_OVER_TCP_OKHTTP")) {
            this.vendorType = WebSocketVendorType.WS_OVER_TCP_OKHTTP;
        } else if (vendor.equalsIgnoreCase("WS_OVER_TCP_TTNET")) {
            this.vendorType = WebSocketVendorType.WS_OVER_TCP_TTNET;
        } else if (vendor.equalsIgnoreCase("WS_OVER_QUIC_TTNET")) {
            this.vendorType = WebSocketVendorType.WS_OVER_QUIC_TTNET;
        } else if (vendor.equalsIgnoreCase("WS_OVER_TCP_WSPP")) {
            // WS_OVER_TCP_WSPP leaves the current vendor unchanged
        }
    }

    public WebSocketVendorType getVendorType() {
        return this.vendorType;
    }

    public boolean isNeedInitTtnet() {
        return  needInitTtnet.equalsIgnoreCase("true");
    }

    /**
     * 请求配置
     *
     * @return 请求成功时更新并返回配置信息，否则返回null
     */
    private synchronized Configure requestConfigure() {
        // The method is synchronized, so a background refresh and a fetch on the caller's thread
        // run one after the other.
        LogUtil.info(1, "request config from decision center");

        // 之前的请求
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }

        Request request;
        try {
            // A JSON failure while building the body ends the attempt with null and reports zero
            // elapsed time.
            request = buildRequest();
        } catch (JSONException e) {
            LogUtil.info(1, "failed to build request", e);
            StatisticsReport.reportGetConfig(8221997, ExceptionUtils.getStackTraceString(e), 0, host);
            return null;
        }

        //显示请求信息
        LogUtil.info(1, "config manager request url:" + request.url().toString() + " request headers:" + request.headers().toString());

        Response response;
        // 1. 获取配置信息
        final long start = System.currentTimeMillis();

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Uses the first IP cached for the hostname when there is one. With no entry, an empty
            // list or an empty first string, system DNS is used. Any IOException from resolving
            // the cached address also falls back to system DNS.
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    try {
                        List<String> ips = dnsHosts.get(hostname);
                        String ipStr = ips == null || ips.isEmpty() ? null : ips.get(0);
                        // Appended to the statistics messages below. It stays null until a first
                        // lookup runs, and then those messages carry the text "null".
                        dnsLookupInfo = String.format(" lookupDns:{%s:%s}", hostname, ipStr);
                        if (ipStr == null || ipStr.isEmpty()) {
                            return Dns.SYSTEM.lookup(hostname);
                        }
                        List<InetAddress> list = new ArrayList<>();
                        // When the cached string is an IP literal, getAllByName only parses it and
                        // does no lookup.
                        list.addAll(Arrays.asList(InetAddress.getAllByName(ipStr)));
                        return list;
                    } catch (IOException e) {
                        LogUtil.error(1, e.toString());
                        return Dns.SYSTEM.lookup(hostname);
                    }
                }
            }).connectTimeout(30, TimeUnit.SECONDS);

            // Each request builds a new client with this resolver and a 30-second connect timeout.
            activeCall = builder.build().newCall(request);
            // Blocks until the response arrives; a failure or cancellation surfaces as the
            // IOException handled below.
            response = activeCall.execute();
        } catch (IOException e) {
            LogUtil.info(1, "failed to execute request", e);
            StatisticsReport.reportGetConfig(8221996, ExceptionUtils.getStackTraceString(e),
                    (int) (System.currentTimeMillis() - start), host);
            return null;
        }

        // 2. 解析配置信息
        int reqCode = response.code();
        // Only status 200 is accepted; any other status is reported and yields null.
        if (reqCode == 200) {
            LogUtil.info(1, "get response form decision center success");
            if (response.body() != null) {
                try {
                    String configureString = response.body().string();
                    // The websocket section is applied before the domain check, so the vendor
                    // settings update even when the check below rejects the response.
                    parseWebsocket(new JSONObject(configureString));
                    Configure configure = JsonUtils.fromJson(configureString, Configure.class);
                    // A response without a domain is reported along with its raw text, then
                    // dropped; memory and disk caches are left untouched.
                    if (!configure.hasDomain()) {
                        StatisticsReport.reportGetConfig(8221995,
                                configureString, 0, host);
                        LogUtil.error(1, "bad configure from response:" + configureString);
                        return null;
                    }
                    configure.updateTime = System.currentTimeMillis();
                    // This is the only write to the volatile cache, so a refresh on a background
                    // thread becomes visible to later getConfigure calls.
                    cachedConfigure = configure;
                    RtcPreferences.getInstance().putObject(getPrefKey(), configure);
                    LogUtil.info(1, "success to request configure:" + configure);
                    StatisticsReport.reportGetConfig(0, configure.toString() + dnsLookupInfo,
                            (int) (System.currentTimeMillis() - start), host);
                    return configure;
                } catch (IOException e) {
                    LogUtil.info(1, "bad configure from response", e);
                    StatisticsReport.reportGetConfig(8221998,
                            ExceptionUtils.getStackTraceString(e) + dnsLookupInfo, 0, host);
                    return null;
                }  catch (JSONException e) {
                    // Execution falls through to the final return null.
                    LogUtil.info(1, "bad configure from response", e);
                    StatisticsReport.reportGetConfig(8221998,
                            ExceptionUtils.getStackTraceString(e) + dnsLookupInfo, 0, host);
                }
            } else {
                LogUtil.error(1, "");
                StatisticsReport.reportGetConfig(8221998, "response body is empty" + dnsLookupInfo, 0, host);
            }

        } else {
            LogUtil.error(1, String.format(Locale.getDefault(),
                    "request config from decision center get error code:%d", reqCode));
            StatisticsReport.reportError(8221998, "bad response:" + reqCode);
        }

        // Failed responses, whether from a non-200 status, an empty body or a JSON error, end here
        // and are closed.
        if (response.body() != null) {
            response.close();
        }
        return null;
    }

    /**
     * Requests the Configure field names plus "websocket", so the body looks like
     * {"deviceType":"android",...,"keys":["domain","fec","websocket"]}.
     */
    private Request buildRequest() throws JSONException {
        JSONArray keysArray = new JSONArray();
        String[] keys = Configure.getFieldNames();
        for (String key : keys) {
            keysArray.put(key);
        }

        JSONObject params = new JSONObject();
        params.put("deviceType", deviceType);
        params.put("appID", appId);
        params.put("deviceID", deviceId);
        params.put("sdkVersion", "1.15.3");

        keysArray.put("websocket");

        params.put("keys", keysArray);

        RequestBody body = RequestBody.create(jsonMediaType, params.toString());
        return new Request.Builder()
                .url(getRequestUrl())
                .addHeader("User-Agent", getUserAgent())
                .post(body)
                .build();
    }

    /**
     * A missing websocket object makes getJSONObject throw, and the vendor and needInitTtnet then
     * stay as they were. Missing fields inside it default to WS_OVER_TCP_OKHTTP and "false".
     */
    private void parseWebsocket(JSONObject configure) {
        if (configure == null) {
            return;
        }
        try {
            JSONObject websocket = configure.getJSONObject("websocket");
            String vendor = websocket.optString("protocolVendor", "WS_OVER_TCP_OKHTTP");
            needInitTtnet = websocket.optString("needInitTTnet", "false");
            // Persisted so that a later getConfigure served from disk can restore the vendor.
            RtcPreferences.getInstance().putObject("protocolVendor", vendor);
            setVendorType(vendor);
            LogUtil.info(1, String.format("get websocketVendor %s", vendorType.name()));
        } catch (JSONException e) {
            LogUtil.info(1, "parseDomainKey heppen json exception", e);
        }

    }

    private String getRequestUrl() {
        // Always HTTPS, with the configured host and a fixed path.
        return String.format("https://%s/decision/v1/multi", host);
    }

    private String getUserAgent() {
        return  "android/" + Build.VERSION.SDK_INT + "/1.15.3";
    }

    private String getPrefKey() {
        // Host is part of the key, so each configured host keeps its own stored configuration.
        return String.format("%s:%s", PREF_KEY_CONFIGURE, host);
    }


}
