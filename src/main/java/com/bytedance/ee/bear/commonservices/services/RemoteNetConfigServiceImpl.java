/*
 * Keeps a per-user map of string config values fetched from the server in the "netConfig"
 * preference store, serves typed reads with caller defaults, and relays key changes to registered
 * binder listeners. lazyInit wires everything: it listens to the store, reloads on account changes
 * and triggers a first sync. Sync waits for connectivity if needed, then loadConfigFromNet filters
 * on a changed user id, zips in the device id, builds the request and sends it. NetConfigParser
 * writes the response entries into the store, and each change reaches onSharedPreferenceChanged,
 * which broadcasts the key. destroy undoes the wiring and requires lazyInit to have run.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.os.RemoteCallbackList;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.bear.commonservices.config.FlavorChecker;
import com.bytedance.ee.bear.contract.AbsRemoteNetConfigService;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderAccountChangeCallback;
import com.bytedance.ee.bear.contract.BinderOnConfigChangeListener;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.service.base.Result;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteNetConfigServiceImpl extends AbsRemoteNetConfigService implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private final static String TAG = "NetConfigServiceImpl";
    private Disposable disposable;
    private AccountService accountService;
    private BinderAccountChangeCallback accountChangeCallback;
    private PersistenceSharedPreference preferences;
    /**
     * RemoteCallbackList holds the binder listeners and drops those whose hosting process has
     * died.
     */
    private final RemoteCallbackList<BinderOnConfigChangeListener> configListeners = new RemoteCallbackList<>();
    /**
     * The last user id a request was started for; null means none, so the next logged-in user
     * triggers a request. It is cleared on failure and when no user is logged in.
     */
    private String currentUid;

    public RemoteNetConfigServiceImpl(FlavorChecker flavorChecker) {
        this.flavorChecker = flavorChecker;
    }

    @Override
    public void init(Application app) {

    }

    /**
     * All setup happens here rather than in init; destroy dereferences the preferences and account
     * service set here, so it must not run first.
     */
    @Override
    public void lazyInit(Application app) {
        super.lazyInit(app);
        preferences = new PersistenceSharedPreference("netConfig");
        preferences.registerListener(this);
        accountService = getService(AccountService.class);
        // Reloads on each non-null account change; the uid filter in loadConfigFromNet still
        // suppresses the request when the id is unchanged.
        accountChangeCallback = new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(@Nullable AccountService.Account account) {
                if (account != null) {
                    loadConfigFromNet();
                }
            }
        };
        accountService.registerChangeCallback(accountChangeCallback);
        syncConfig();
    }

    @Override
    @SuppressLint("CheckResult")
    public void syncConfig() {
        // When offline, isNetworkConnected has already queued a reload for reconnection, so
        // returning here doesn't lose the sync.
        if (!isNetworkConnected()) {
            return;
        }
        Log.logDebug(TAG, "begin sync config");
        loadConfigFromNet();
    }

    private FlavorChecker flavorChecker;

    /**
     * Besides answering, this has a side effect when offline: it adds a forever observer that
     * calls loadConfigFromNet on the first connected state. Each offline call adds another such
     * observer.
     */
    private boolean isNetworkConnected() {
        ConnectionService connectionService = getService(ConnectionService.class);
        boolean isConnected = connectionService.getNetworkState().isConnected();
        if (!isConnected) {
            Log.logWarn(TAG, "Network isn't connected, sync config later");
            // 下次网络恢复之后发起请求同步配置
            final LiveData<ConnectionService.NetworkState> liveData = connectionService
                    .getNetworkStateLiveData();
            liveData.observeForever(new Observer<ConnectionService.NetworkState>() {
                @Override
                public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                    if (networkState != null && networkState.isConnected()) {
                        Log.logDebug(TAG, "Network has reconnected, begin sync config");
                        loadConfigFromNet();
                        // Removing inside onChanged makes the reload one-shot, since
                        // observeForever has no lifecycle owner to remove it.
                        liveData.removeObserver(this);
                    }
                }
            });
        }
        return isConnected;
    }

    private void loadConfigFromNet() {
        // The device id source is zipped below, so a request pairs the device id with the first
        // account that passes the filter.
        Single<String> signSingle = getService(InfoProvideService.class).fetchDeviceId();
        final AccountService accountService = getService(AccountService.class);
        // Reassigning disposable drops the handle to any earlier subscription; destroy disposes
        // only the latest one.
        disposable = accountService.findLoginUser().filter(new Predicate<AccountService.Account>() {
            @Override
            public boolean test(AccountService.Account account) throws Exception {
                if (account != null && account.userId != null) {
                    Log.logDebug(TAG, "findLoginUser: current uid = " + EncriptUtil.encrypt(account.userId));
                    // A request goes out only when the user id differs from the last one seen.
                    // Repeated calls for the same user send nothing until a failed request clears
                    // the id.
                    boolean hasAccountChanged = !account.userId.equals(currentUid);
                    Log.logDebug(TAG, "findLoginUser: hasAccountChanged = " + hasAccountChanged);

                    currentUid = account.userId;
                    return hasAccountChanged;
                } else {
                    Log.logWarn(TAG, "user hasn't login");
                    currentUid = null;
                }
                return false;
            }
        }).zipWith(signSingle.toFlowable(), new BiFunction<AccountService.Account, String, NetService.Request>() {
            @Override
            public NetService.Request apply(AccountService.Account account, String sign) throws Exception {
                // The tenant id is passed raw; buildRequestInfo signs it before it goes into the
                // params.
                return buildRequestInfo(sign, account.userId, account.tenantId);
            }
        }).flatMap(new Function<NetService.Request, Flowable<NetService.Result>>() {
            @Override
            public Flowable<NetService.Result> apply(NetService.Request request) throws Exception {
                return getService(NetService.class)
                        .withParser(new NetConfigParser())
                        .send(request);
            }
        }).subscribe(new Consumer<NetService.Result>() {
            @Override
            public void accept(NetService.Result result) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError(TAG, "loadConfigFromNet: ", throwable);
                // Clearing the uid lets the next call for the same user retry. For example, after
                // a failed request for user A, another account callback for A sends again instead
                // of being filtered out.
                currentUid = null;
            }
        });
    }

    @Override
    public Result<String> getStringConfig(String key, String defaultValue) {
        String value = getValue(key);
        return Result.success(value == null ? defaultValue : value);
    }

    @Override
    public Result<Boolean> getBooleanConfig(String key, boolean defaultValue) {
        String value = getValue(key);
        // parseBoolean is true only for "true" in any case, so a stored "1" or "yes" reads as
        // false rather than as the default.
        return Result.success(value == null ? defaultValue : Boolean.parseBoolean(value));
    }

    @Override
    public Result<Long> getLongConfig(String key, long defaultValue) {
        String value = getValue(key);
        if (value == null) {
            return Result.success(defaultValue);
        }

        try {
            // For example, "42" gives 42, while "4.2" or "abc" fails and the caller's default is
            // returned unchanged.
            defaultValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.logInfo(TAG, "key " + key + " isn't long");
        }
        return Result.success(defaultValue);
    }

    private String getValue(String key) {
        if (key == null) {
            Log.logInfo(TAG, "getValue: key mustn't be null");
            return null;
        }
        // A missing key reads as the empty string, so an empty stored value is also treated as
        // absent and yields the caller's default.
        String value = preferences.get(key, "");
        if (TextUtils.isEmpty(value)) {
            Log.logWarn(TAG, "getValue: key = " + key + ", value doesn't exist\uff0creturn default value");
            return null;
        }
        Log.logDebug(TAG, "getValue: key = " + key + ", value = " + value);
        return value;
    }

    @Override
    public void registerConfigChangedListener(BinderOnConfigChangeListener listener) {
        configListeners.register(listener);
    }

    @Override
    public void unregisterConfigChangedListener(BinderOnConfigChangeListener listener) {
        configListeners.unregister(listener);
    }

    /**
     * Its real work is the side effect of writing each data entry into preferences, which reaches
     * listeners through the change listener registered in lazyInit; the returned Result is always
     * empty.
     */
    class NetConfigParser implements NetService.Parser<NetService.Result> {

        private NetConfigParser() {
        }

        @Override
        public NetService.Result parse(String json) {
            NetService.Result netResult = new NetService.Result<>();
            try {
                // 0 表示成功，其他表示失败
                if (new JSONObject(json).optInt("code") == 0) {
                    // "data" 关联的 JSONObject
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    Log.logDebug(TAG, "parse: data = " + data);
                    if (data != null) {
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // optString turns numbers and booleans into their text, so the typed
                            // getters can parse them later. Entries are merged, and keys absent
                            // from the response keep their older stored values.
                            String value = data.optString(key);
                            if (value != null) {
                                preferences.put(key, value);
                            }
                        }
                    }
                } else {
                    Log.logInfo(TAG, "parse: request fail, json = " + json);
                }
            } catch (JSONException e) {
                // Malformed JSON leaves preferences untouched; the request still counts as a
                // success, so currentUid stays set.
                Log.logError(TAG, "parse: error", e);
            }
            return netResult;
        }
    }

    private NetService.Request buildRequestInfo(String sign, String currentUid, String encryptTenantId) {
        final Map<String, String> params = new HashMap<>();

        // 应用id
        params.put("appId", String.valueOf(2));
        params.put("version", "online-1.0");
        NetService netService = getService(NetService.class);
        // The online version string is the default; environment 2 overrides it with staging and 1
        // with test, and any other value keeps online.
        if (netService.getEnvironment() == 2) {
            params.put("version", "staging-1.0");
        } else if (netService.getEnvironment() == 1) {
            params.put("version", "test-1.0");
        }
        params.put("platform", "android");
        params.put("device_id", sign);
        params.put("user_id", currentUid);
        params.put("tenant_id", EncriptUtil.sign(encryptTenantId));

        NetService.Request request = new NetService.SimpleRequest<>("/api/appconfig/get/");
        request.setMethod(1);
        request.setParams(params);
        // Marked not cacheable so that each sync asks the server instead of reusing a stored
        // response.
        request.setCacheable(false);
        Log.logDebug(TAG, "buildRequestInfo: " + params);
        return request;
    }

    @Override
    public void destroy() {
        // Disposing stops a pending request, so its parser doesn't write into preferences after
        // teardown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        preferences.unregisterListener(this);
        accountService.unregisterChangeCallback(accountChangeCallback);
        // kill unregisters every config listener, and RemoteCallbackList ignores later register
        // calls.
        configListeners.kill();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.logDebug(TAG, "onSharedPreferenceChanged: key = " + key);
        // beginBroadcast snapshots the registered listeners and must be paired with
        // finishBroadcast. Each key the parser changes is broadcast separately, one call per
        // listener per key.
        int count = configListeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            BinderOnConfigChangeListener listener = configListeners.getBroadcastItem(i);
            listener.onConfigChanged(key);
        }
        configListeners.finishBroadcast();
    }
}
