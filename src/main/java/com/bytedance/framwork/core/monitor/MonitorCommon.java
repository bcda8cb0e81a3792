/*
 * Creates the process-wide monitor state once and releases reports held before it existed. init
 * builds the single instance under the class lock, records the start time and works out whether
 * this launch is a new install, an upgrade or the same version. It then flushes CacheData.
 * initLegacy only finds an app version and delegates to init. Afterwards the instance serves the
 * session id, context, network type and version state, and writes API reports as api_all or
 * api_error logs through its MonitorManager.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.frameworks.core.monitor.MonitorManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The started monitor: null until {@link #init}, after which MonitorUtils hands its reports to the
 * monitor's log store instead of keeping them in {@link CacheData}.
 */
public class MonitorCommon {
    /**
     * Volatile so getInstance, which reads without the lock, sees the instance once init has set
     * it.
     */
    private static volatile MonitorCommon instance;
    private static long initTime;

    private final Context context;
    /**
     * A fresh random id for each process, since only one instance is made.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final MonitorManager monitorManager = new MonitorManager();
    private final int appVersionState;

    private MonitorCommon(Context context, String appVersion) {
        this.context = context;
        this.appVersionState = readAppVersionState(context, appVersion);
    }

    /**
     * Starts the monitor once and sends what was reported before.
     */
    public static MonitorCommon init(Context context, String appVersion) {
        // Checking and creating under the class lock gives concurrent callers one instance, and
        // only the first of them sets initTime.
        synchronized (MonitorCommon.class) {
            if (instance != null) {
                return instance;
            }
            initTime = System.currentTimeMillis();
            instance = new MonitorCommon(context.getApplicationContext(), appVersion);
        }
        // The flush runs outside the lock, so only the first init flushes. A concurrent second
        // call may return before that flush has finished.
        CacheData.getInstance().flush();
        return instance;
    }

    /**
     * What the older start gives the monitor along with its header: the common params, the app key
     * and the launch time.
     */
    public interface IGetCommonParams {
        Map<String, String> getParams();

        String getAppKey();

        long getLaunchTime();
    }

    /**
     * The older start: the monitor starts under the app version its header or common params name.
     */
    public static MonitorCommon initLegacy(Context context, JSONObject header, IGetCommonParams commonParams) {
        // optString with a null fallback yields null when the header lacks the key, so the common
        // params are tried next; with neither source, the version becomes the empty string.
        String appVersion = header == null ? null : header.optString("app_version", null);
        if (appVersion == null && commonParams != null && commonParams.getParams() != null) {
            appVersion = commonParams.getParams().get("app_version");
        }
        return init(context, appVersion == null ? "" : appVersion);
    }

    public static MonitorCommon getInstance() {
        return instance;
    }

    public static long getInitTime() {
        return initTime;
    }

    /**
     * 1 for the first start after install, 2 for the first start after an upgrade, 0 otherwise.
     */
    private static int readAppVersionState(Context context, String appVersion) {
        SharedPreferences sp = context.getSharedPreferences("monitor_common", Context.MODE_PRIVATE);
        String last = sp.getString("app_version", null);
        // The stored value is read before the new one is written; writing first would make every
        // start compare equal and return 0. Example: stored A and started with B gives 2, and the
        // next start with B gives 0.
        sp.edit().putString("app_version", appVersion).apply();
        if (last == null) {
            return 1;
        }
        return last.equals(appVersion) ? 0 : 2;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MonitorManager getMonitorManager() {
        return monitorManager;
    }

    public int getNetworkType() {
        return MonitorNetUtil.getNetworkType(context).getValue();
    }

    public int getAppVersionState() {
        return appVersionState;
    }

    /**
     * Only a background flush reaches the manager; false does nothing.
     */
    public void flushMonitor(boolean background) {
        if (background) {
            monitorManager.flush();
        }
    }

    public boolean isLocalMonitorEnabled() {
        return false;
    }

    /**
     * Each of these checks rejects only null.
     */
    public boolean isLogTypeAllowed(String logType) {
        return logType != null;
    }

    public boolean isMetricTypeAllowed(String metricType) {
        return metricType != null;
    }

    public boolean isServiceAllowed(String serviceName) {
        return serviceName != null;
    }

    public void reportApiAll(long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
        monitorManager.sendLog("api_all", apiJson(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson), true);
    }

    public void reportApiError(long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
        monitorManager.sendLog("api_error", apiJson(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson), true);
    }

    private static JSONObject apiJson(long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
        JSONObject json = new JSONObject();
        try {
            // Timing is the wait from enqueue to start: enqueued at 1000 and started at 1250 gives
            // 250. If a put throws, filling stops and the keys put so far are still returned.
            json.put("timing", startTime - enqueueTime);
            json.put("uri", sendUrl);
            json.put("ip", host);
            json.put("status", status);
            json.put("error", errorMsg);
            json.put("extra", extJson);
        } catch (Exception ignored) {
        }
        return json;
    }
}
