/*
 * Collects timing and error data for OkHttp calls and sends it as analytics events through
 * AnalyticService. The nested FetchEventListener receives each call's callbacks, keeps per-call
 * start times in an LRU cache keyed by Call, and turns them into phase durations when the matching
 * end callback arrives. It passes DNS results, connection outcomes and a final per-stage summary
 * back to this class's report methods. Other code can call the public report methods directly for
 * request completion and enqueue cost. Every report method returns at once when no AnalyticService
 * was supplied, and failures are turned into numeric codes by getErrorCode.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.apache.http.conn.ConnectTimeoutException;

public class FetchReport {
    /**
     * Only forwarded as the enable_ping flag of the stage event.
     */
    private final boolean enablePing;
    /**
     * Created once in the constructor and shared by all calls; it keeps per-call state itself and
     * calls back into this instance.
     */
    private final FetchEventListener eventListener;
    /**
     * When null, every report method returns before building a map.
     */
    @Nullable
    private final AnalyticService analyticService;
    /**
     * When null, version_type is left out of the events that would otherwise carry it.
     */
    @Nullable
    private final InfoProvideService infoProvideService;

    public FetchReport(final Context context, boolean enablePing,
                       @Nullable AnalyticService analyticService,
                       @Nullable InfoProvideService infoProvideService) {
        this.analyticService = analyticService;
        this.infoProvideService = infoProvideService;
        this.enablePing = enablePing;
        eventListener = new FetchEventListener(context, this);
    }

    /**
     * Returns the same listener instance on every call, so all calls feed one shared per-call
     * cache.
     */
    public EventListener getEventListener() {
        return eventListener;
    }

    /**
     * startTime must be a SystemClock.elapsedRealtime() reading, because cost_time is its
     * difference with the current value. A null e gives code 0 and an empty errorMsg; mtu is sent
     * as response_length.
     */
    public void reportEndRequest(long startTime, int retryCount, IOException e, String ip, int mtu, Request request, int priority) {
        if (analyticService == null) {
            return;
        }
        Log.logInfo("FetchReport", "reportEndRequest: ");
        Map<String, Object> map = new HashMap<>();
        try {
            if (e != null) {
                String msg = e.toString();
                map.put("errorMsg", TextUtils.isEmpty(msg) ? "" : msg);
            } else {
                map.put("errorMsg", "");
            }
            map.put("cost_time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
            map.put("code", String.valueOf(getErrorCode(e)));
            map.put("response_length", String.valueOf(mtu));
            // Retry count and priority go in as integers, while the other numeric values are
            // turned into strings first.
            map.put("docs_net_retry_count", retryCount);
            // Empty when the request has no request_id entry in its Context header.
            map.put("request_id", getRequestId(request));
            map.put("priority", priority);
            if (infoProvideService != null) {
                map.put("version_type", infoProvideService.getVersionType());
            }
            analyticService.trackEventExt("dev_performance_native_network_request", map);
        } catch (Exception exception) {
            Log.logError("FetchReport", exception);
        }
    }

    /**
     * cost is sent exactly as the caller measured it, as a string, together with the priority.
     */
    public void reportRequestEnqueue(String url, long cost, int priority) {
        if (analyticService == null) {
            return;
        }
        Log.logInfo("FetchReport", "reportRequestEnqueue: " + cost);
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("cost_time", String.valueOf(cost));
            map.put("priority", priority);
            if (infoProvideService != null) {
                map.put("version_type", infoProvideService.getVersionType());
            }
            analyticService.trackEventExt("dev_performance_fetch_request_buffer", map);
        } catch (Exception exception) {
            Log.logError("FetchReport", exception);
        }
    }

    /**
     * The event is built on the BearSchedulers executor scheduler rather than the thread that
     * called dnsEnd, so the telephony and DNS-server lookups run off that thread; the single
     * emitted item only triggers the work.
     */
    @SuppressLint("CheckResult")
    public void reportDns(Context context, String host, long cost, List<InetAddress> addresses) {
        if (analyticService == null) {
            return;
        }
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .subscribe(ignored -> {
                    Map<String, Object> map = new HashMap<>();
                    try {
                        map.put("cost_time", String.valueOf(cost));
                        map.put("host", TextUtils.isEmpty(host) ? "" : host);
                        // Joins the resolved addresses with commas and no trailing separator:
                        // addresses A, B and C give "A,B,C" and addr_count 3; a null list gives an
                        // empty string and count 0.
                        if (addresses != null) {
                            StringBuilder sb = new StringBuilder();
                            int i = 0;
                            for (InetAddress inetAddress : addresses) {
                                if (i != 0) {
                                    sb.append(",");
                                    sb.append(inetAddress.getHostAddress());
                                } else {
                                    sb.append(inetAddress.getHostAddress());
                                }
                                i++;
                            }
                            map.put("addr_result", sb.toString());
                            map.put("addr_count", addresses.size());
                        } else {
                            map.put("addr_result", "");
                            map.put("addr_count", 0);
                        }
                        map.put("imsi", getImsi(context));
                        if (infoProvideService != null) {
                            map.put("version_type", infoProvideService.getVersionType());
                        }
                        // Only the first two servers are reported; with one server only dns1 is
                        // set, and with none neither key is set.
                        String[] dnsServers = DnsHelper.getDnsServers(context);
                        for (int i = 0; i < Math.min(dnsServers.length, 2); i++) {
                            if (i == 0) {
                                map.put("dns1", dnsServers[i]);
                            } else {
                                map.put("dns2", dnsServers[i]);
                            }
                        }
                        Log.logInfo("FetchReport", "reportDns: " + cost + " map = " + map);
                        analyticService.trackEventExt("dev_performance_fetch_request_dns", map);
                    } catch (Exception exception) {
                        Log.logError("FetchReport", exception);
                    }
                }, e -> Log.logWarn("FetchReport", "reportDns: ", e));
    }

    /**
     * Called from connectEnd with a null exception, giving code 0 and an empty errorMsg, and from
     * connectFailed with the failure. Here cost_time stays a long and code an int, and
     * version_type is not added.
     */
    public void reportConnection(String domain, String ip, long time, Exception e) {
        if (analyticService == null) {
            return;
        }
        Log.logInfo("FetchReport", "reportConnection: " + domain + " | ip = " + ip + " | duration = " + time);
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("cost_time", time);
            map.put("ip", ip);
            map.put("host", domain);
            map.put("code", getErrorCode(e));
            map.put("errorMsg", e == null ? "" : e.toString());
            analyticService.trackEventExt("dev_performance_fetch_connection", map);
        } catch (Throwable t) {
            Log.logWarn("FetchReport", "reportConnection: ", t);
        }
    }

    /**
     * Reads the Context header as ;-separated key=value segments and returns the value of the
     * first segment containing request_id that splits into exactly two parts. Example:
     * "a=1;request_id=abc" gives segments "a=1" and "request_id=abc", and the second yields "abc".
     * A segment like "request_id=a=b" splits into three parts and is skipped.
     */
    private String getRequestId(Request request) {
        String id = "";
        if (request == null || request.headers() == null) {
            return id;
        }
        String context = request.headers().get("Context");
        if (!TextUtils.isEmpty(context)) {
            String[] params = context.split(";");
            if (params != null) {
                for (String string : params) {
                    if (string.contains("request_id")) {
                        String[] value = string.split("=");
                        if (value != null && value.length == 2) {
                            id = value[1];
                            break;
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * Any throwable, such as a missing telephony service or permission, is logged and an empty
     * string is returned instead.
     */
    public String getImsi(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            return telephonyManager.getSubscriberId();
        } catch (Throwable e) {
            Log.logInfo("FetchReport", "getIMSI: error", e);
        }
        return "";
    }

    /**
     * Invoked only from callEnd and callFailed. Stages the call never went through keep their
     * default 0. failure can also hold an IOException recorded by connectFailed, so code may
     * reflect that connection failure even when the call ended through callEnd.
     */
    private void reportStages(final Call call, FetchEventListener.FetchStageInfo info) {
        if (analyticService == null) {
            return;
        }
        Log.logInfo("FetchReport", "reportStages: ");
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("cost_time", info.totalInterval);
            map.put("docs_net_dnsInterval", info.dnsInterval);
            map.put("docs_net_tlsInterval", info.tlsInterval);
            map.put("docs_net_connectionEstablishInterval", info.connectionEstablishInterval);
            map.put("docs_connAcquireInterval", info.connAcquireInterval);
            map.put("docs_req_header_interval", info.requestHeaderInterval);
            map.put("docs_req_body_interval", info.requestBodyInterval);
            map.put("docs_res_header_interval", info.responseHeaderInterval);
            map.put("docs_res_body_interval", info.responseBodyInterval);
            map.put("enable_ping", enablePing);
            map.put("code", getErrorCode(info.failure));
            if (infoProvideService != null) {
                map.put("version_type", infoProvideService.getVersionType());
            }
            analyticService.trackEventExt("dev_performance_native_network_stage", map);
        } catch (Throwable e) {
            Log.logWarn("FetchReport", "reportStages: ", e);
        }
    }

    /**
     * Maps an exception to a code by type and, for some types, by substrings of toString(); null
     * gives 0, and anything unmatched gives -3. Subclasses are tested before their parents:
     * NoRouteToHostException is checked inside the SocketException branch, and the generic
     * IOException branch comes last. Example: a SocketException whose text contains "Socket
     * closed" returns -8, while one with neither listed text returns -9.
     */
    public int getErrorCode(Throwable e) {
        if (null == e) {
            return 0;
        } else if (e instanceof SocketTimeoutException) {
            return -2;
        } else if (e instanceof ConnectTimeoutException) {
            return -4;
        } else if (e instanceof UnknownHostException) {
            return -5;
        } else if (e instanceof SSLHandshakeException) {
            if (e.toString().contains("Connection closed by peer")) {
                return -14;
            } else if (e.toString().contains("CertPathValidatorException")) {
                return -7;
            } else {
                return -6;
            }
        } else if (e instanceof SocketException) {
            if (e instanceof NoRouteToHostException) {
                return -13;
            } else if (e.toString().contains("Socket closed")) {
                return -8;
            } else if (e.toString().contains("Network is unreachable")) {
                return -15;
            }
            return -9;
        } else if (e instanceof SSLPeerUnverifiedException) {
            return -10;
        } else if (e instanceof StreamResetException) {
            return -16;
        } else if (e instanceof IOException) {
            if (e.toString().contains("Canceled")) {
                return -11;
            } else if (e.toString().contains("unexpected end of stream on null")) {
                return -17;
            }
        }
        return -3;
    }

    /**
     * Each start callback stores a SystemClock.elapsedRealtime() timestamp, and the matching end
     * callback stores the elapsed milliseconds. The record for a Call is sent through reportStages
     * and then dropped at callEnd or callFailed.
     */
    static class FetchEventListener extends EventListener {
        private final Context context;
        private final FetchReport fetchReport;

        /**
         * Holds at most 30 calls. If an entry is evicted, later callbacks for that call start from
         * a fresh record, and its zero start times make elapsedSince return 0.
         */
        private final LruCache<Call, FetchStageInfo> stageInfoCache = new LruCache<>(30);

        public FetchEventListener(Context context, FetchReport fetchReport) {
            this.context = context;
            this.fetchReport = fetchReport;
        }

        @Override
        public void callStart(Call call) {
            getStageInfo(call).callStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            getStageInfo(call).dnsStartTime = SystemClock.elapsedRealtime();
        }

        /**
         * DNS time is reported at once as its own event and is also kept for the stage event.
         */
        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            FetchStageInfo info = getStageInfo(call);
            info.dnsInterval = elapsedSince(info.dnsStartTime);
            fetchReport.reportDns(context, domainName, info.dnsInterval, inetAddressList);
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            getStageInfo(call).connectStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void secureConnectStart(Call call) {
            getStageInfo(call).secureConnectStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            FetchStageInfo info = getStageInfo(call);
            info.tlsInterval = elapsedSince(info.secureConnectStartTime);
        }

        /**
         * Each connect attempt overwrites connectionEstablishInterval and sends its own connection
         * event.
         */
        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                               Protocol protocol) {
            FetchStageInfo info = getStageInfo(call);
            info.connectionEstablishInterval = elapsedSince(info.connectStartTime);
            try {
                // Errors while reading the host or peer address are logged rather than thrown into
                // the OkHttp callback.
                String domain = call.request().url().host();
                fetchReport.reportConnection(domain, inetSocketAddress.getAddress().getHostAddress(), info.connectionEstablishInterval, null);
            } catch (Exception e) {
                Log.logError("FetchReport", "connectEnd", e);
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                  Protocol protocol, IOException ioe) {
            FetchStageInfo info = getStageInfo(call);
            info.connectionEstablishInterval = elapsedSince(info.connectStartTime);
            // Kept so that the stage event's code reflects this connection failure.
            info.failure = ioe;
            try {
                String domain = call.request().url().host();
                fetchReport.reportConnection(domain, inetSocketAddress.getAddress().getHostAddress(), info.connectionEstablishInterval, ioe);
            } catch (Exception e) {
                Log.logError("FetchReport", "connectFailed", e);
            }

        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            getStageInfo(call).connectionAcquiredTime = SystemClock.elapsedRealtime();
        }

        /**
         * connAcquireInterval runs from connectionAcquired to connectionReleased, so it covers the
         * whole time this call held the connection.
         */
        @Override
        public void connectionReleased(Call call, Connection connection) {
            FetchStageInfo info = getStageInfo(call);
            info.connAcquireInterval = elapsedSince(info.connectionAcquiredTime);
        }

        @Override
        public void requestHeadersStart(Call call) {
            getStageInfo(call).requestHeadersStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            FetchStageInfo info = getStageInfo(call);
            info.requestHeaderInterval = elapsedSince(info.requestHeadersStartTime);
        }

        @Override
        public void requestBodyStart(Call call) {
            getStageInfo(call).requestBodyStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            FetchStageInfo info = getStageInfo(call);
            info.requestBodyInterval = elapsedSince(info.requestBodyStartTime);
        }

        @Override
        public void responseHeadersStart(Call call) {
            getStageInfo(call).responseHeadersStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            FetchStageInfo info = getStageInfo(call);
            info.responseHeaderInterval = elapsedSince(info.responseHeadersStartTime);
        }

        @Override
        public void responseBodyStart(Call call) {
            getStageInfo(call).responseBodyStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            FetchStageInfo info = getStageInfo(call);
            info.responseBodyInterval = elapsedSince(info.responseBodyStartTime);
        }

        @Override
        public void callEnd(Call call) {
            // The stage event is sent before the record is removed, and removal frees the cache
            // slot for other calls.
            FetchStageInfo info = getStageInfo(call);
            info.totalInterval = elapsedSince(info.callStartTime);
            fetchReport.reportStages(call, info);
            stageInfoCache.remove(call);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            FetchStageInfo info = getStageInfo(call);
            info.failure = ioe;
            info.totalInterval = elapsedSince(info.callStartTime
            );
            fetchReport.reportStages(call, info);
            stageInfoCache.remove(call);
        }

        /**
         * Returns 0 when the start was never recorded and is still 0, for example a body end with
         * no matching start; otherwise returns the current elapsedRealtime minus start.
         */
        private long elapsedSince(long startNs) {
            return startNs != 0 ? SystemClock.elapsedRealtime() - startNs : 0;
        }

        /**
         * Looks up the record or creates it on first use, so whichever callback comes first for a
         * call creates its entry.
         */
        private FetchStageInfo getStageInfo(Call call) {
            FetchStageInfo info = stageInfoCache.get(call);
            if (info == null) {
                info = new FetchStageInfo();
                stageInfoCache.put(call, info);
            }
            return info;
        }

        /**
         * Start fields are written by the start callbacks and interval fields by the matching end
         * callbacks; fields never set stay 0 and are sent that way.
         */
        public class FetchStageInfo {
            public long callStartTime;
            public long dnsStartTime;
            public long connectStartTime;
            public long secureConnectStartTime;
            public long connectionAcquiredTime;
            public long requestHeadersStartTime;
            public long requestBodyStartTime;
            public long responseHeadersStartTime;
            public long responseBodyStartTime;

            public long dnsInterval;
            public long connectionEstablishInterval;
            public long tlsInterval;
            public long connAcquireInterval;
            public long requestHeaderInterval;
            public long requestBodyInterval;
            public long responseHeaderInterval;
            public long responseBodyInterval;
            public long totalInterval;

            public IOException failure;
        }
    }
}
