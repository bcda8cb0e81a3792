/*
 * Static entry point for reporting monitoring events: timers, counters, service status and
 * metrics, performance, UI actions, common logs and API calls. Many report methods first stamp
 * common fields (timestamp, and for API calls network and foreground state) onto a JSON built from
 * the caller's extra via appendCommonFields, on the calling thread, then post the send step to
 * AsyncEventManager. reportTimer, recordCount and recordCountSampled run inline instead. Each send
 * step checks MonitorCommon.getInstance(): while it is null the event is buffered in CacheData.
 * Otherwise fields such as log_type and session_id are added, sampling is decided from
 * MonitorCommon's allow checks, and the payload goes to MonitorManager or MonitorCommon. The
 * static background flag feeds the front field, and an optional content listener sees events after
 * dispatch.
 */
package com.bytedance.framwork.core.monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.apm.tools.AsyncEventManager;
import com.bytedance.apm.tools.DebugLogger;
import com.bytedance.frameworks.core.monitor.MonitorManager;
import com.bytedance.framwork.core.utils.JsonUtils;
import com.ss.android.common.util.ToolUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MonitorUtils {

    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Starts as true, so appendCommonFields writes front as 0 until setBackground(false) is
     * called.
     */
    private static boolean background = true;
    /**
     * When true, the send paths write each payload to DebugLogger, and sendPerformance also prints
     * its exceptions.
     */
    private static boolean debugEnabled;
    /**
     * Performance services named here get process_name and is_main_process added to extra_status
     * in sendPerformance.
     */
    private static final List<String> processMetrics = Arrays.asList("cpu", "memory");

    /**
     * Flushes the monitor with the new state before storing it, so during the flush the field
     * still holds the old value. Without a MonitorCommon, only the flag changes.
     */
    public static void setBackground(boolean background) {
        if(getMonitorCommon() != null){
            getMonitorCommon().flushMonitor(background);
        }
        MonitorUtils.background = background;
    }

    public static boolean getBackground(){
        return background;
    }

    /**
     * Builds the payload on the caller's thread with timestamp, network_type (1 on Wi-Fi, else 0)
     * and front, so the timestamp is taken at call time, not when the queued task runs. startTime
     * and endTime arrive in sendApiAll as its enqueueTime and startTime parameters.
     */
    public static void reportApiAll(final long startTime, final long endTime, final String sendUrl, final String host, final String errorMsg, final int status, JSONObject extjson) {
        final JSONObject data = MonitorUtils.appendCommonFields(extjson, true, true, true);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                sendApiAll(startTime, endTime, sendUrl, host, errorMsg, status, data);
            }
        });
    }

    /**
     * Posts the work to AsyncEventManager. Before MonitorCommon exists, the value is cached as a
     * timer with the flag true. Afterwards, sampling is looked up with serviceName as the metric
     * type and passed along with the timer, so unsampled timers still reach the manager.
     * Exceptions are swallowed inside the task.
     */
    @Deprecated
    public static void recordTimer(final String serviceName, final String metricName, final float value) {
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    if(MonitorUtils.getMonitorCommon() == null){
                        CacheData.getInstance().add(new CacheData.MetricsData(serviceName, metricName, value, true, "timer"));
                    }else if(MonitorUtils.getMonitorManager() != null){
                        boolean isSampled = MonitorUtils.isMetricSampled(serviceName);
                        MonitorUtils.getMonitorManager().recordTimer(serviceName, metricName, value, isSampled);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike recordTimer. Once MonitorCommon exists, the manager gets
     * the timer only when serviceName passes isMetricSampled, but the listener's onTimer is called
     * either way. With no manager, neither happens.
     */
    @Deprecated
    public static void reportTimer(final String serviceName, final String metricName, final float value) {
        try {
            if(getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.MetricsData(serviceName, metricName, value, false, "timer"));
            }else if(MonitorUtils.getMonitorManager() != null){
                if(MonitorUtils.isMetricSampled(serviceName)) {
                    MonitorUtils.getMonitorManager().reportTimer(serviceName, "service_monitor", metricName, value, true);
                }
                if(contentListener != null){
                    contentListener.onTimer(serviceName, metricName, value);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Same as postCommonLog with sendImmediately false.
     */
    public static void reportLog(final String logType, final JSONObject logJson) {
        postCommonLog(logType, logJson, false);
    }

    /**
     * Only the timestamp is stamped here, and only if missing. log_type, network_type and
     * session_id are filled in later by sendCommonLog on the async thread.
     */
    public static void postCommonLog(final String logType, final JSONObject logJson, final boolean sendImmediately) {
        final JSONObject data = MonitorUtils.appendCommonFields(logJson, true, false, false);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                sendCommonLog(logType, data, sendImmediately);
            }
        });
    }

    /**
     * Before MonitorCommon exists, the entry is cached even when category and metrics are both
     * empty. Afterwards, the send is skipped unless JsonUtils.isEmpty is false for at least one of
     * them.
     */
    public static void reportServiceMetric(final String serviceName, final JSONObject category, final JSONObject metrics, JSONObject extra) {
        final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    if(MonitorUtils.getMonitorCommon() == null){
                        CacheData.getInstance().add(new CacheData.ServiceMonitorData(serviceName, 0, null, category, metrics, data));
                    }else {
                        if(!JsonUtils.isEmpty(category) || !JsonUtils.isEmpty(metrics)) {
                            sendServiceMonitor(serviceName, 0, null, category, metrics, data);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        });

    }

    /**
     * Once MonitorCommon exists, the status is sent with no emptiness check, carrying no value,
     * category or metric.
     */
    public static void reportServiceStatus(final String serviceName, final int status, JSONObject extra) {
        final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    if(MonitorUtils.getMonitorCommon() == null){
                        CacheData.getInstance().add(new CacheData.ServiceMonitorData(serviceName, status, null, null, null, data));
                    }else {
                        sendServiceMonitor(serviceName, status, null, null,null, data);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Once MonitorCommon exists, value is sent only when it is non-null with at least one key, so
     * an empty {} is dropped. Before that, it is cached unconditionally.
     */
    public static void reportServiceValue(final String serviceName, final JSONObject value, JSONObject extra) {
        final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    if(MonitorUtils.getMonitorCommon() == null){
                        CacheData.getInstance().add(new CacheData.ServiceMonitorData(serviceName, 0, value, null, null, data));
                    }else {
                        if(value != null && value.length() > 0) {
                            sendServiceMonitor(serviceName, 0, value, null, null, data);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Like reportServiceStatus but also carries category, with no emptiness check on it.
     */
    public static void reportServiceStatusCategory(final String serviceName, final int status, final JSONObject category, JSONObject extra) {
        final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
        AsyncEventManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    if(MonitorUtils.getMonitorCommon() == null){
                        CacheData.getInstance().add(new CacheData.ServiceMonitorData(serviceName, status, null, category, null, data));
                    }else {
                        sendServiceMonitor(serviceName, status, null, category,null, data);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    // 启动
    public static void reportStartMetric(String monitorService, float time) {
        try {
            // Reports {monitorService: time} under service start with monitorService as the page,
            // so sampling can match either start as a service or monitorService as a metric type.
            // extraStatus and extra are null, so extra ends up holding only the timestamp.
            JSONObject extraValues = new JSONObject();
            extraValues.put(monitorService, time);
            MonitorUtils.reportPerformance("start", monitorService, extraValues, null, null);
        } catch (Exception e) {
            // no throw
        }
    }

    // 页面加载数据收集
    public static void reportPageLoad(String monitorService, float time, String scene) {
        try {
            JSONObject extraValues = new JSONObject();
            extraValues.put(monitorService, time);
            // scene is passed as extraStatus: for example, monitorService feed, time 120 and scene
            // cold give extra_values {feed:120} and extra_status {scene:cold}.
            JSONObject extraData = new JSONObject();
            extraData.put("scene", scene);
            MonitorUtils.reportPerformance("page_load", monitorService, extraValues, extraData, null);
        } catch (Exception e) {
            // no throw
        }
    }

    /**
     * Passes an empty page, and isMetricSampled returns false for an empty string, so sampling
     * rests only on isServiceSampled(service).
     */
    public static void reportPerformanceWithoutPage(final String service, final JSONObject extraValue, final JSONObject extraStatus,
                                JSONObject extra) {
        reportPerformance(service,"", extraValue, extraStatus, extra);

    }

    /**
     * A null extraValue drops the report without posting anything. extraStatus and extraValue go
     * through JsonUtils.copy before posting, and exceptions while preparing are swallowed. page
     * serves both as a metric type for sampling and as the listener's metric argument.
     */
    public static void reportPerformance(final String service, final String page, final JSONObject extraValue, final JSONObject extraStatus,
                                         JSONObject extra) {
        if (extraValue == null) {
            return;
        }
        try {
            final JSONObject finalExtraStatus = JsonUtils.copy(extraStatus);
            final JSONObject finalExtraValue = JsonUtils.copy(extraValue);
            final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
            AsyncEventManager.getInstance().post(new Runnable() {
                public void run() {
                    sendPerformance(service, page, finalExtraValue, finalExtraStatus, data);
                }
            });
        } catch (Exception e) {
            // no throw
        }
    }

    /**
     * Delegates with no extra, so the payload's extra carries only the timestamp.
     */
    public static void reportPerformanceSimple(final String service, final String page, final JSONObject extraValue) {
        reportPerformanceExtra(service, page, extraValue, null);
    }

    /**
     * Unlike reportPerformance, there is no null check on extraValue here; the result is sent as a
     * ui_action, with service as the action name.
     */
    public static void reportPerformanceExtra(final String service, final String page, final JSONObject extraValue,
                                              JSONObject extra) {
        try {
            final JSONObject finalExtraValue = JsonUtils.copy(extraValue);
            final JSONObject data = MonitorUtils.appendCommonFields(extra, true, false, false);
            AsyncEventManager.getInstance().post(new Runnable() {
                public void run() {
                    sendUiAction(service, page, finalExtraValue, data);
                }
            });
        } catch (Exception e) {
            // no throw
        }
    }

    /**
     * Writes the service_monitor fields into extra in place, so the manager and the listener
     * receive the same object. network_type here is the raw value from MonitorCommon, not the 1/0
     * Wi-Fi flag that appendCommonFields writes.
     */
    protected static void sendServiceMonitor(String serviceName, int status, JSONObject value, JSONObject category, JSONObject metric, JSONObject extra) {
        try {
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put("log_type", "service_monitor");
            extra.put("service", serviceName);
            extra.put("status", status);
            extra.put("network_type", getNetworkType());
            if(value != null) {
                extra.put("value", value);
            }
            // A null or empty session id leaves session_id out of the payload.
            if(!TextUtils.isEmpty(getSessionId())){
                extra.put("session_id", getSessionId());
            }
            if (category != null) {
                extra.put("category", category);
            }
            if (metric != null) {
                extra.put("metric", metric);
            }
            // The log is written when the service is sampled or local monitoring is enabled. The
            // sampled flag travels with it, so entries kept only for local monitoring are marked
            // false.
            if(getMonitorManager() != null) {
                boolean isSampled = isServiceSampled(serviceName);
                if(isSampled || getMonitorCommon().isLocalMonitorEnabled()) {
                    getMonitorManager().sendLog("service_monitor", extra, isSampled);
                }
                if(getDebugEnabled()){
                    DebugLogger.log(DebugLogger.SERVICE_MONITOR, "service: " + serviceName + " , sampled: " + isSampled + " data: " + extra.toString());
                }
            }

            // The listener is notified even when the log was not sampled or no manager exists.
            if(contentListener != null){
                contentListener.onCommonLog("service_monitor", extra);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns false for a null or empty type and before MonitorCommon exists; otherwise
     * MonitorCommon.isLogTypeAllowed decides.
     */
    public static boolean isCommonLogSampled(String logType) {
        if (TextUtils.isEmpty(logType)) {
            return false;
        }
        if (MonitorUtils.getMonitorCommon() == null) {
            return false;
        }
        return MonitorUtils.getMonitorCommon().isLogTypeAllowed(logType);
    }

    /**
     * Same rule as isCommonLogSampled, using MonitorCommon.isServiceAllowed.
     */
    public static boolean isServiceSampled(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        if (MonitorUtils.getMonitorCommon() == null) {
            return false;
        }
         return MonitorUtils.getMonitorCommon().isServiceAllowed(serviceName);
    }

    /**
     * Same rule as isCommonLogSampled, using MonitorCommon.isMetricTypeAllowed; callers pass
     * service names and page names here as metric types.
     */
    public static boolean isMetricSampled(String metricType) {
        if (TextUtils.isEmpty(metricType)) {
            return false;
        }
        if (MonitorUtils.getMonitorCommon() == null) {
            return false;
        }
        return MonitorUtils.getMonitorCommon().isMetricTypeAllowed(metricType);
    }

    /**
     * Every path in this class treats a null instance as not yet set up and falls back to
     * CacheData, 0, null or false.
     */
    private static MonitorCommon getMonitorCommon() {
        return MonitorCommon.getInstance();
    }

    private static MonitorManager getMonitorManager(){
        if(MonitorUtils.getMonitorCommon() != null){
            return MonitorUtils.getMonitorCommon().getMonitorManager();
        }
        return null;
    }

    /**
     * Returns 0 when MonitorCommon is absent.
     */
    private static int getNetworkType() {
        if(MonitorUtils.getMonitorCommon() != null){
            return MonitorUtils.getMonitorCommon().getNetworkType();
        }
        return 0;
    }

    /**
     * Works on the result of JsonUtils.copy, or on a new object when that is null. front is 1 in
     * the foreground, and network_type is 1 only on Wi-Fi. timestamp is added only when absent or
     * JSON null, so a caller's own timestamp wins. If anything throws, the caller's object is
     * returned unstamped, and that may be null.
     */
    public static JSONObject appendCommonFields(JSONObject jo, boolean enableTs, boolean enableNetwork, boolean enableFront) {
        try {
            JSONObject result = JsonUtils.copy(jo);

            if (result == null) {
                result = new JSONObject();
            }

            if (enableFront) {
                result.put("front", !background ? 1 : 0);
            }

            if (enableNetwork) {
                result.put("network_type", getNetworkType() == MonitorNetUtil.NetworkType.WIFI.getValue()?1:0);
            }

            // isNull is true both for a missing key and for an explicit null: {timestamp:1000}
            // keeps 1000, while {} gets the current millis.
            if (enableTs && result.isNull("timestamp")) {
                result.put("timestamp", System.currentTimeMillis());
            }
            return result;
        } catch (Exception e) {
        }
        return jo;
    }

    /**
     * Runs inline. Records when the metric is sampled or local monitoring is enabled, passing the
     * sampled result so local-only counts are flagged false. Before MonitorCommon exists, the
     * count is cached with the flag false.
     */
    @Deprecated
    public static void recordCount(final String serviceName, final String metricName, final float value){
        try{
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.MetricsData(serviceName, metricName, value, false, "count"));
            }else if(MonitorUtils.getMonitorManager() != null) {
                if (MonitorUtils.isMetricSampled(serviceName) || MonitorUtils.getMonitorCommon().isLocalMonitorEnabled()) {
                    MonitorUtils.getMonitorManager().recordCount(serviceName, "service_monitor", metricName, value, MonitorUtils.isMetricSampled(serviceName));
                }
            }
        }catch (Throwable t){

        }
    }

    /**
     * Requires sampling; local monitoring alone does not record it. Before MonitorCommon exists,
     * the count is cached with the flag true.
     */
    @Deprecated
    public static void recordCountSampled(final String serviceName, final String metricName, final float value){
        try{
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.MetricsData(serviceName, metricName, value, true, "count"));
            }else if(MonitorUtils.getMonitorManager() != null) {
                if (MonitorUtils.isMetricSampled(serviceName)) {
                    MonitorUtils.getMonitorManager().recordCountSampled(serviceName, "service_monitor", metricName, value, true);
                }
            }
        }catch (Throwable t){

        }
    }

    /**
     * Null before MonitorCommon exists; callers add session_id only when this is non-empty.
     */
    private static String getSessionId() {
        if (MonitorCommon.getInstance() == null) {
            return null;
        }
        return MonitorCommon.getInstance().getSessionId();
    }

    /**
     * Either caches every argument, or builds the performance_monitor payload in extra, adding
     * extra_status only when one was passed or created below. Sampling passes when either the
     * service or the page (as a metric type) is allowed.
     */
    protected static void sendPerformance(String service, String page, JSONObject extraValue, JSONObject extraStatus,
                                          JSONObject extra) {
        try {
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.PerformanceData(service, page, extraValue, extraStatus, extra));
            }else {
                if (extra == null) {
                    extra = new JSONObject();
                }
                extra.put("service", service);
                extra.put("log_type", "performance_monitor");
                extra.put("extra_values", extraValue);
                if (!TextUtils.isEmpty(getSessionId())) {
                    extra.put("session_id", getSessionId());
                }

                // start_mode is added only for service start when extra has monitor-plugin set to
                // from; extraStatus is created if it was null.
                if (TextUtils.equals("start", service) && TextUtils.equals("from", extra.optString("monitor-plugin"))) {
                    if (extraStatus == null) {
                        extraStatus = new JSONObject();
                    }
                    extraStatus.put("start_mode", MonitorUtils.getMonitorCommon().getAppVersionState());
                }
                // For cpu and memory, the current process name and main-process flag are added,
                // using the context held by MonitorCommon.
                if (processMetrics.contains(service)) {
                    if (extraStatus == null) {
                        extraStatus = new JSONObject();
                    }
                    extraStatus.put("process_name", ToolUtils.getCurProcessName(MonitorCommon.getInstance().getContext()));
                    extraStatus.put("is_main_process", ToolUtils.isMainProcess(MonitorCommon.getInstance().getContext()));
                }

                if (extraStatus != null) {
                    extra.put("extra_status", extraStatus);
                }
                if (MonitorUtils.getMonitorManager() != null) {
                    boolean isSampled = isServiceSampled(service) || isMetricSampled(page);
                    // sampled smart_traffic logs carry bit 4 in hit_rules
                    if (TextUtils.equals(service, "smart_traffic") && isSampled) {
                        // For example, hit_rules 1 becomes 1|4 = 5, and a missing key becomes 4.
                        int hitRules = extra.optInt("hit_rules", 0);
                        if (hitRules > 0) {
                            isSampled = true;
                        }
                        extra.put("hit_rules", hitRules | 4);
                    }

                    // Unlike sendServiceMonitor, there is no local-monitor check here: the call
                    // happens whenever a manager exists, with the sampled flag attached.
                    MonitorUtils.getMonitorManager().sendServiceLog("performance_monitor", service, extra, isSampled);
                    if (MonitorUtils.getDebugEnabled()) {
                        String result = "perf: （" + service + " , " + page + ") , sampled: " + isSampled + " , data: "+ extra.toString();
                        DebugLogger.log(DebugLogger.PERFORMANCE, result);
                    }
                }

                // The listener gets extraStatus after any additions above, and extra after
                // service, log_type and the other fields were written into it.
                if (contentListener != null) {
                    contentListener.onPerformance(service, page, extraValue, extraStatus, extra);
                }
            }
        } catch (Exception e) {
            // Failures are silent unless debug is enabled.
            if (MonitorUtils.getDebugEnabled()) {
                e.printStackTrace();
                DebugLogger.logError(DebugLogger.PERFORMANCE, e.getMessage());
            }
        }
    }

    /**
     * Maps the arguments to ui_action fields: service becomes action and value becomes context.
     * The log goes to the manager whenever one exists, with isCommonLogSampled("ui_action") as the
     * flag.
     */
    protected static void sendUiAction(String service, String page, JSONObject value, @NonNull JSONObject extra) {
        try {
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.UIActionData(service, page, value, extra));
            }else {
                if (extra == null) {
                    extra = new JSONObject();
                }
                extra.put("log_type", "ui_action");
                extra.put("action", service);
                extra.put("page", page);
                extra.put("context", value);
                if (!TextUtils.isEmpty(getSessionId())) {
                    extra.put("session_id", getSessionId());
                }
                if (MonitorUtils.getMonitorManager() != null) {
                    boolean isSampled = isCommonLogSampled("ui_action");
                    MonitorUtils.getMonitorManager().sendLog("ui_action", extra, isSampled);

                    if (MonitorUtils.getDebugEnabled()) {
                        DebugLogger.log(DebugLogger.UI_ACTION, "action: " + service + " , sampled: " + isSampled + " data: " + extra.toString());
                    }
                }
                if (contentListener != null) {
                    contentListener.onCommonLog("ui_action", extra);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Before MonitorCommon exists, the call is cached as api_all data. Otherwise extJson gets sid
     * from MonitorCommon.getInitTime(), and net_consume_type api_all unless one is already set. It
     * then goes to MonitorCommon.reportApiAll and the listener.
     */
    protected static void sendApiAll(long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
        try {
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.ApiData("api_all", enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson));
            }else {
                extJson.put("sid", MonitorCommon.getInitTime());
                if (extJson.isNull("net_consume_type")) {
                    extJson.put("net_consume_type", "api_all");
                }

                if (MonitorUtils.getDebugEnabled()) {
                    DebugLogger.log(DebugLogger.API_ALL, " monitor api_all: sendUrl: " + sendUrl + " , status: "
                            + status + " , extjson: " + extJson.toString());
                }
                MonitorUtils.getMonitorCommon().reportApiAll(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
                if(contentListener != null){
                    contentListener.onApiAll(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Forwards the arguments without the sid or net_consume_type additions that sendApiAll makes;
     * before MonitorCommon exists, they are cached as api_error.
     */
    protected static void sendApiError(long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
        try {
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.ApiData("api_error", enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson));
            }else {
                MonitorUtils.getMonitorCommon().reportApiError(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
                if(contentListener != null){
                    contentListener.onApiError(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Before MonitorCommon exists, the log is cached even if logJson is null; afterwards a null
     * logJson is dropped without notifying anyone.
     */
    protected static void sendCommonLog(String logType, JSONObject logJson, boolean sendImmediately) {
        try {
            if(MonitorUtils.getMonitorCommon() == null){
                CacheData.getInstance().add(new CacheData.LogTypeData(logType, logJson, sendImmediately));
            }else {
                if(logJson != null) {
                    logJson.put("log_type", logType);
                    logJson.put("network_type", getNetworkType());
                    if(!TextUtils.isEmpty(getSessionId())){
                        logJson.put("session_id", getSessionId());
                    }
                    if(MonitorUtils.getMonitorManager() != null) {
                        // block_monitor keeps its own channel, and every other type is sent as
                        // common_log, with the real type kept in log_type; for example, logType
                        // crash goes out as common_log with log_type crash.
                        String type = TextUtils.equals(logType, "block_monitor") ? "block_monitor" : "common_log";
                        // Sent when the type is sampled or local monitoring is enabled, and the
                        // sampled result travels with it.
                        if(MonitorUtils.isCommonLogSampled(logType) || MonitorUtils.getMonitorCommon().isLocalMonitorEnabled()) {
                            MonitorUtils.getMonitorManager().sendCommonLog(type, type, logJson, MonitorUtils.isCommonLogSampled(logType), sendImmediately);
                        }
                    }
                    // The listener always receives common_log as the type whatever logType was, so
                    // it must read log_type for the real one.
                    if(contentListener != null){
                        contentListener.onCommonLog("common_log", logJson);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Optional observer notified from reportTimer and the send methods; each of those call sites
     * checks it for null first.
     */
    private static IMonitorContentListener contentListener;

    /**
     * onCommonLog also receives service_monitor and ui_action payloads. onPerformance gets the
     * page as its metric argument and the full payload as filters.
     */
    public interface IMonitorContentListener{
        void onApiAll(final long enqueueTime, final long startTime, final String sendUrl,
                      final String host, final String errorMsg, final int status, JSONObject extJson);
        void onApiError(final long enqueueTime, final long startTime, final String sendUrl,
                        final String host, final String errorMsg, final int status, JSONObject extJson);
        void onCommonLog(String logType, JSONObject jsonObject);
        void onTimer(final String serviceName, final String metricName, final float value);
        void onPerformance(final String service, final String metric, final JSONObject extraValues, final JSONObject extraStatus, final JSONObject filters);
    }
}
