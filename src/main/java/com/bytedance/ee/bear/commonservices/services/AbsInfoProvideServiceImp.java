/*
 * Supplies the app's version name, version code, package name, a build type taken from the version
 * name, the time since init and a device ID obtained through DeviceIdWrapper. init only records a
 * start time. lazyInit reads the package info, sets buildType, builds the wrapper from the
 * subclass's getDeviceIdParams and starts a single background device-ID request. That request's
 * result is cached in deviceId and pushed to any emitters that fetchDeviceId queued while it ran.
 * fetchDeviceId and getDeviceIdBlocking use the wrapper and the request's Disposable, so lazyInit
 * must run before either is called.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AbsInfoProvideService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.deviceId.DeviceIdWrapper;
import com.bytedance.ee.log.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsInfoProvideServiceImp extends AbsInfoProvideService {
    private boolean enabled;
    protected Context context;
    protected String appVersion;
    protected int versionCode;
    protected String packageName;
    /**
     * Stays "release" unless lazyInit finds "alpha" or "beta" in the version name.
     */
    protected String buildType = "release";
    /**
     * Null until the first isEditorEnabled call, which reads the config once and caches it here.
     */
    private Boolean x5EditorFlag;
    private DeviceIdWrapper deviceIdWrapper;
    /**
     * Subscription of the request started in lazyInit. RxJava marks it disposed once the request
     * succeeds or fails, so fetchDeviceId treats "not disposed" as "still running".
     */
    private Disposable deviceIdDisposable;
    /**
     * If init never runs this stays 0, and getElapsedTime returns the time since device boot.
     */
    private long initTime;
    /**
     * Emitters are added and notified under this list's lock, so one added from a subscriber
     * thread is either notified by notifyEmitters or sees the request's result itself.
     */
    private List<SingleEmitter<String>> pendingEmitters = new CopyOnWriteArrayList<>();

    /**
     * Empty means "not known yet"; it is only set by a successful request, and volatile lets other
     * threads see it.
     */
    private volatile String deviceId = "";

    @Override
    public void init(Application application) {
        // elapsedRealtime is monotonic and counts deep sleep, so changing the wall clock does not
        // affect getElapsedTime.
        this.initTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void lazyInit(Application application) {
        context = application.getApplicationContext();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            this.appVersion = versionName;
            this.versionCode = versionCode;
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AbsInfoProvideServiceImp", "init: error", e);
        }

        new PersistenceSharedPreference("debug_config");
        // Case-insensitive match. For example "2.3.0-Beta" lowercases to contain "beta", so
        // buildType becomes "beta". A name that contains both words gets "alpha", because that
        // test runs first.
        if (appVersion.toLowerCase().contains("alpha")) {
            buildType = "alpha";
        } else if (appVersion.toLowerCase().contains("beta")) {
            buildType = "beta";
        }

        // getDeviceIdParams is called here, so the subclass must be able to answer it by the time
        // lazyInit runs.
        deviceIdWrapper = new DeviceIdWrapper(context, getDeviceIdParams());
        deviceIdDisposable = requestDeviceId();

    }

    @Override
    public void destroy() {

    }

    /**
     * Called once, in lazyInit; the map is handed to the DeviceIdWrapper constructor.
     */
    protected abstract Map<String, String> getDeviceIdParams();

    @Override
    public long getElapsedTime() {
        // Example: init at 10000 ms and this call at 12500 ms returns 2500.
        return SystemClock.elapsedRealtime() - initTime;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getBuildType() {
        return buildType;
    }

    @Override
    public Single<String> fetchDeviceId() {
        Log.i("AbsInfoProvideServiceImp", "fetchDeviceIdFlow");
        if (TextUtils.isEmpty(deviceId)) {
            if (!deviceIdDisposable.isDisposed()) {
                Log.i("AbsInfoProvideServiceImp", "doing request did");
                // Under the emitters' lock, an ID or an ended request seen since the check above is
                // answered at once; otherwise the emitter waits for notifyEmitters.
                return Single.create(emitter -> {
                    Log.i("AbsInfoProvideServiceImp", "add emitters:" + emitter);
                    synchronized (pendingEmitters) {
                        if (!TextUtils.isEmpty(deviceId)) {
                            emitter.onSuccess(deviceId);
                        } else if (deviceIdDisposable.isDisposed()) {
                            emitter.setDisposable(deviceIdWrapper.fetchDeviceId()
                                    .subscribe(emitter::onSuccess, emitter::onError));
                        } else {
                            pendingEmitters.add(emitter);
                        }
                    }
                });
            }
            // The first request has ended and left no ID. Every call now asks the wrapper anew,
            // and this result is not stored in deviceId.
            Log.i("AbsInfoProvideServiceImp", "has request did but did is still null");
            return deviceIdWrapper.fetchDeviceId();
        }
        Log.i("AbsInfoProvideServiceImp", "has did return");
        return Single.just(deviceId);
    }

    /**
     * Completes each queued emitter that is not disposed with the request's outcome, then empties
     * the queue so that no emitter is answered twice. Emitters whose subscribers have already
     * disposed them are skipped.
     */
    private void notifyEmitters(boolean success, String id, Throwable throwable) {
        Log.i("AbsInfoProvideServiceImp", "last emitters:" + pendingEmitters.size());
        synchronized (pendingEmitters) {
            for (SingleEmitter<String> emitter : pendingEmitters) {
                Log.i("AbsInfoProvideServiceImp", "notify, emitters:" + emitter);
                if (!emitter.isDisposed()) {
                    if (success) {
                        Log.i("AbsInfoProvideServiceImp", "notify success");
                        emitter.onSuccess(id);
                    } else {
                        Log.i("AbsInfoProvideServiceImp", throwable);
                        emitter.onError(throwable);
                    }
                }
            }
            // The queue is cleared inside the lock. Otherwise an emitter added after the loop but
            // before the clear would be dropped without an answer.
            pendingEmitters.clear();
        }
    }


    /**
     * Called only from lazyInit. The returned Disposable is what fetchDeviceId checks to tell
     * whether this request is still running.
     */
    private synchronized Disposable requestDeviceId() {
        return deviceIdWrapper.fetchDeviceId()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String deviceID) throws Exception {
                        // The ID is stored before notifyEmitters takes the lock. A subscriber that
                        // gets the lock afterwards therefore sees the ID and answers itself
                        // instead of being queued.
                        AbsInfoProvideServiceImp.this.deviceId = deviceID;
                        notifyEmitters(true, AbsInfoProvideServiceImp.this.deviceId, null);
                        Log.i("AbsInfoProvideServiceImp", "get did " + deviceId + ", emitters:" + pendingEmitters.size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w("AbsInfoProvideServiceImp", "fetchDeviceID is null:");
                        // deviceId stays empty, so queued callers get the error and later
                        // fetchDeviceId calls take the fresh-fetch path.
                        notifyEmitters(false, "", throwable);
                    }
                });
    }

    /**
     * 采用这个主动获取deviceId的方式，请小心去使用，尽量使用异步接口 {@link #fetchDeviceId()}
     *
     * @return device ID
     */
    @Override
    public String getDeviceIdBlocking() {
        Log.i("AbsInfoProvideServiceImp", "getDeviceIdBlock");
        if (TextUtils.isEmpty(deviceId)) {
            // The wrapper's answer is returned but not cached, so each call with no cached ID goes
            // back to the wrapper.
            return deviceIdWrapper.getDeviceId();
        } else {
            return deviceId;
        }

    }

    @Override
    public boolean isEditorEnabled() {
        if (x5EditorFlag == null) {
            // NetConfigService must be registered by the time this first runs. The flag defaults
            // to true when the config key is absent.
            NetConfigService netConfigService = getService(NetConfigService.class);
            x5EditorFlag = netConfigService.getBooleanConfig("editor_enable_x5", true);
        }
        return enabled && x5EditorFlag;
    }
}
