/*
 * Starts the monitoring library once a device ID is known. lazyInit resolves the four services
 * listed in @DependsOn, listens for device-ID changes in preferences and observes network state. A
 * connected state, with monitoring not yet started and no fetch pending, triggers a device-ID
 * fetch with backoff retries. Once an ID arrives, initMonitor hands MonitorInit a common-params
 * callback and ties reporting to app visibility. The report methods forward to MonitorInit or
 * MonitorUtils, and the MonitorInit ones need lazyInit to have run.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ee.bear.binder.annotation.DependsOn;
import com.bytedance.ee.bear.commonservices.config.MonitorConfig;
import com.bytedance.ee.bear.contract.AbsMonitorService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.AppVisibleService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.monitor.IDocMonitorCommonParams;
import com.bytedance.ee.bear.monitor.MonitorInit;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DebugChecker;
import com.bytedance.ee.util.PackageUtil;
import com.bytedance.framwork.core.monitor.MonitorUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

@DependsOn(services = {
        AnalyticService.class,
        AppVisibleService.class,
        InfoProvideService.class,
        ConnectionService.class,
})
public class MonitorServiceImpl extends AbsMonitorService {

    // Supplies the "aid" and "channel" values in the common params.
    private MonitorConfig config;
    private Application application;
    private InfoProvideService infoProvideService;
    private AppVisibleService appVisibleService;
    private AnalyticService analyticService;
    private ConnectionService connectionService;

    private MonitorInit monitorInit;
    private String deviceId;
    // Preference file whose "key_device_id" entry PreferenceListener watches.
    private PersistenceSharedPreference prefs;
    private LiveData<ConnectionService.NetworkState> networkStateLiveData;
    private Observer<ConnectionService.NetworkState> networkStateObserver;
    // Set once an ID is obtained and never cleared in this class. After that, network changes no
    // longer start fetches.
    private volatile boolean monitorStarted;
    // Non-null and not disposed means a fetch is in flight. The network observer reads it to avoid
    // starting a second fetch.
    private volatile Disposable fetchDisposable;

    public MonitorServiceImpl(MonitorConfig config) {
        this.config = config;
    }


    @Override
    public void init(Application app) {
        this.application = app;
    }

    @Override
    public void lazyInit(Application app) {
        infoProvideService = getService(InfoProvideService.class);
        appVisibleService = getService(AppVisibleService.class);
        analyticService = getService(AnalyticService.class);
        connectionService = getService(ConnectionService.class);
        monitorInit = new MonitorInit();
        prefs = new PersistenceSharedPreference("deviceinfo");
        prefs.registerListener(new PreferenceListener());

        networkStateObserver = new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(ConnectionService.NetworkState networkState) {
                // Acts only while monitoring has not started, no request is pending and the new
                // state is connected. Once monitoring has started, network changes do nothing here.
                if (!monitorStarted && (fetchDisposable == null || fetchDisposable.isDisposed())
                        && networkState != null && networkState.isConnected()) {
                    Log.d("MonitorServiceImpl", "NetworkState changed: reInit deviceID");
                    initMonitorWithDeviceId();
                }
            }
        };
        networkStateLiveData = connectionService.getNetworkStateLiveData();
        // This is the only trigger for initMonitorWithDeviceId, so the first fetch starts when
        // this LiveData reports a connected state. observeForever must be called on the main
        // thread.
        networkStateLiveData.observeForever(networkStateObserver);
    }

    private void initMonitor() {
        // getCommonParams reads the deviceId field on each call. An ID later replaced by
        // PreferenceListener therefore reaches later reports.
        IDocMonitorCommonParams commonParams = new IDocMonitorCommonParams() {
            @Override
            public Map<String, Object> getCommonParams() {
                return buildCommonParams(deviceId);
            }

            @Override
            public String getSessionId() {
                return analyticService.getSessionId();
            }
        };
        monitorInit.initMonitor(application, commonParams);
        // A null visibility counts as hidden, so reporting stays off until the app is reported
        // visible.
        appVisibleService.getVisible().observeForever(visible -> monitorInit.setReportEnabled(visible == null ? false : visible));
    }

    private void initMonitorWithDeviceId() {
        // An empty ID while connected becomes an IOException, which the retry handler turns into a
        // delayed resubscription. An empty ID while offline passes through, and the subscriber
        // only logs it, leaving the next connected state to retry.
        Disposable disposable = infoProvideService.fetchDeviceId()
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String deviceId) throws Exception {
                        if (TextUtils.isEmpty(deviceId)) {
                            Log.d("MonitorServiceImpl", "apply: deviceId is null，retry");
                            if (connectionService.getNetworkState().isConnected()) {
                                return Single.error(new IOException());
                            }
                        }
                        return Single.just(deviceId);
                    }
                })
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> errorFlowable) {
                        // Each error is zipped with the next number from 1 to 5. After five
                        // retries the range is used up, so a further error gets no more retries.
                        return errorFlowable.zipWith(
                                Flowable.range(1, 5),
                                new BiFunction<Throwable, Integer, Integer>() {
                                    @Override
                                    public Integer apply(Throwable throwable,
                                                         Integer integer) throws Exception {
                                        return integer;
                                    }
                                }
                        ).flatMap(new Function<Integer, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Integer attempt) throws Exception {
                                // The attempts wait 2, 4, 8, 16 and 32 seconds, so the retries
                                // span 62 seconds in all.
                                long delaySeconds = (long) Math.pow(2, attempt);
                                Log.d("MonitorServiceImpl", "retry after：" + delaySeconds + " seconds");
                                return Flowable.timer(delaySeconds, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String did) throws Exception {
                        if (TextUtils.isEmpty(did)) {
                            Log.w("MonitorServiceImpl", "accept: deviceId is null");
                        } else {
                            deviceId = did;
                            // Set before initMonitor so that network changes arriving during or
                            // after start-up skip the fetch.
                            monitorStarted = true;
                            initMonitor();
                            Log.d("MonitorServiceImpl", "accept: init monitor for deviceId=" + deviceId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w("MonitorServiceImpl", "accept: deviceId is null", throwable);
                    }
                });
        // Assigned only after subscribe returns; the network observer checks it to tell whether a
        // fetch is pending.
        fetchDisposable = disposable;
        System.out.println("disposable = " + disposable);

    }


    // Built anew on every getCommonParams call. build_type comes from the app's debuggable flag,
    // not from InfoProvideService.
    private Map<String, Object> buildCommonParams(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("build_type", DebugChecker.isDebuggable(application) ? "debug" : "release");
        params.put("aid", config.getCode());
        params.put("channel", config.getBuildType());
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("app_version", PackageUtil.getVersionName(application));
        params.put("version_code", PackageUtil.getVersionName(application));
        params.put("update_version_code", PackageUtil.getVersionName(application));
        params.put("version_code", PackageUtil.getVersionName(application));
        params.put("os", "Android");
        params.put("device_platform", "android");
        params.put("device_id", deviceId);
        return params;
    }

    @Override
    public void reportEvent(String eventTag, JSONObject params, JSONObject category) {
        // Goes to MonitorInit.reportLog; reportPerformance below goes to MonitorInit.reportEvent.
        monitorInit.reportLog(eventTag, params, category);
    }

    @Override
    public void reportPerformance(long timestamp, long duration, String metaType, String code, String msg, int status, JSONObject metric) {
        monitorInit.reportEvent(timestamp, duration, metaType, code, msg, status, metric);
    }

    @Override
    public void reportMetric(String name, float value) {
        // Static calls that do not depend on monitorInit or on monitoring having started.
        MonitorUtils.reportStartMetric(name, value);
    }

    @Override
    public void reportTaggedMetric(String name, float value, String tag) {
        MonitorUtils.reportPageLoad(name, value, tag);
    }

    @Override
    public void destroy() {
        if (networkStateLiveData != null) {
            // Detaches the observer added in lazyInit so network changes stop triggering fetches.
            networkStateLiveData.removeObserver(networkStateObserver);
            networkStateLiveData = null;
        }
    }

    public class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Log.d("MonitorServiceImpl", "onSharedPreferenceChanged: key=" + key);
            if (key.equals("key_device_id")) {
                // The preference read and comparison run on BearSchedulers' executor rather than
                // on the thread that delivers the change.
                Flowable.just(0).observeOn(BearSchedulers.getExecutorServiceScheduler()).subscribe(other -> {
                    String did = MonitorServiceImpl.this.prefs.get("key_device_id", "");

                    if (TextUtils.isEmpty(did)) {
                        Log.d("MonitorServiceImpl", "onSharedPreferenceChanged: deviceId is null");
                    } else if (!did.equals(deviceId)) {
                        deviceId = did;
                        Log.d("MonitorServiceImpl", "onSharedPreferenceChanged: reInit monitor for new deviceId=" + deviceId);
                    }
                });
            }
        }
    }
}
