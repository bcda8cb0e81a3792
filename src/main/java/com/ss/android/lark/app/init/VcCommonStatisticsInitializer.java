/*
 * Connects the video-chat CommonStatistics library to the app's log, lazy-event and monitoring
 * backends. A lazily created singleton holds the device-ID, account and feature-gating services.
 * initStatistics starts an asynchronous device-ID fetch and then registers four adapters, one of
 * which builds common parameters on each call. Monitoring reports are forwarded only while the
 * "byteview.uplog" gate is on. The device ID is filled in when a fetch succeeds, with up to three
 * retries per failure chain.
 */
package com.ss.android.lark.app.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.DeviceId;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.StatisticsLazy;
import com.ss.android.util.ApkUtil;
import com.ss.android.util.RomUtils;
import com.ss.android.vc.commonstatistics.CommonStatistics;
import com.ss.android.vc.commonstatistics.IExtraParams;
import com.ss.android.vc.commonstatistics.ILazyLog;
import com.ss.android.vc.commonstatistics.ILog;
import com.ss.android.vc.commonstatistics.ISlardarStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class VcCommonStatisticsInitializer {
    /**
     * volatile so that double-checked locking publishes a fully built instance.
     */
    private static volatile VcCommonStatisticsInitializer instance;
    private volatile IDeviceIdService deviceIdService;
    private IAccountManager accountManager;
    private IFeatureGatingService featureGatingService;
    /**
     * Written from the fetch callback and read while building parameters. It stays null until the
     * first successful fetch.
     */
    private volatile String deviceId = null;

    /**
     * Shared by the first fetch and by refetches started from buildCommonParams, which reset it to
     * zero.
     */
    private AtomicInteger retryCount;
    private Context context;

    private VcCommonStatisticsInitializer(Context context) {
        this.deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        this.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        this.retryCount = new AtomicInteger(0);
        this.context = context;
    }

    /**
     * The context matters only on the first call. Later calls ignore it, and the application
     * context is stored.
     */
    public static VcCommonStatisticsInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (VcCommonStatisticsInitializer.class) {
                if (instance == null) {
                    instance = new VcCommonStatisticsInitializer(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 初始化VcCommonStatistics
     */
    public void initStatistics() {
        // The fetch is asynchronous, so reports sent before it succeeds carry no device_id.
        fetchDeviceId();
        ISlardarStatistics iSlardarStatistics = new ISlardarStatistics() {
            @Override
            public void slardarCommonLog(@NotNull String s, @NotNull JSONObject extra) {
                //仅在 byteview.uplog 开关打开时上报
                if (VcCommonStatisticsInitializer.this.featureGatingService.isEnabled("byteview.uplog")) {
                    MonitorUtils.postCommonLog(s, extra, true);
                }
            }

            @Override
            public void slardarStatusRate(@NotNull String s, int i, @NotNull JSONObject extra) {
                if (VcCommonStatisticsInitializer.this.featureGatingService.isEnabled("byteview.uplog")) {
                    MonitorUtils.reportServiceStatus(s, i, extra);
                }
            }

            @Override
            public void slardarDuration(@NotNull String s, @NotNull JSONObject duration, @NotNull JSONObject extra) {
                if (VcCommonStatisticsInitializer.this.featureGatingService.isEnabled("byteview.uplog")) {
                    MonitorUtils.reportServiceValue(s, duration, extra);
                }
            }

            @Override
            public void slardarStatusAndDuration(@NotNull String key, int status, @NotNull JSONObject extra, @NotNull JSONObject duration) {
                if (VcCommonStatisticsInitializer.this.featureGatingService.isEnabled("byteview.uplog")) {
                    MonitorUtils.reportServiceStatusCategory(key, status, extra, duration);
                }
            }
        };
        ILog iLog = new ILog() {
            @Override
            public void logE(@NotNull String tag, @NotNull String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void logV(@NotNull String tag, @NotNull String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void logI(@NotNull String tag, @NotNull String msg) {
                Log.i(tag, msg);
            }
        };
        ILazyLog iLazyLog = new ILazyLog() {
            @Override
            public void sendEvent(@NotNull String eventName, @NotNull JSONObject params) {
                StatisticsLazy.sendEvent(eventName, params);
            }

            @Override
            public void sendEvent(@NotNull String eventName) {
                // The no-argument variant forwards null as the params.
                StatisticsLazy.sendEvent(eventName, null);
            }
        };
        // Parameters are rebuilt for every report, so time and device_id reflect the moment of the
        // call.
        IExtraParams iExtraParams = () -> VcCommonStatisticsInitializer.this.buildCommonParams();
        CommonStatistics.INSTANCE.addLazyLogStatisticsInstance(iLazyLog);
        CommonStatistics.INSTANCE.addSlardarStatisticsInstance(iSlardarStatistics);
        CommonStatistics.INSTANCE.addLogStatisticsInstance(iLog);
        CommonStatistics.INSTANCE.addSlardarExtraParams(iExtraParams);
    }

    /**
     * 构建默认的埋点参数
     */
    @NotNull
    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        // With no ID yet, this report omits device_id and starts a fresh fetch with a full retry
        // budget.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("device_id", deviceId);
        } else {
            retryCount.getAndSet(0);
            fetchDeviceId();
        }

        params.put("user_id", accountManager.getUserId());
        // Epoch milliseconds at the time the map is built.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("app_version", ApkUtil.getVersionName(context));
        params.put("device_mode", RomUtils.getDeviceModel());
        params.put("os", RomUtils.getOs());
        return params;
    }

    /**
     * 获取did
     */
    private void fetchDeviceId() {
        deviceIdService.fetchDeviceId(context, new IGetDataCallback<DeviceId>() {
            @Override
            public void onSuccess(DeviceId data) {
                // A later success overwrites any ID already stored.
                deviceId = data.getDeviceId();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Errors are ignored once an ID is known.
                if (TextUtils.isEmpty(deviceId)) {
                    // Checks the value before incrementing it. Example: after the first failure,
                    // counts 0, 1 and 2 each retry, and at 3 it stops, so one chain makes at most
                    // four attempts.
                    if (retryCount.getAndIncrement() < 3) {
                        fetchDeviceId();
                    }
                }
            }
        });
    }
}
