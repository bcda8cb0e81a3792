/*
 * Keeps a local store of config key/value strings fetched from the network and tells registered
 * listeners when any stored key changes. lazyInit opens the "netConfig" preference store,
 * subscribes to its changes, and starts a sync. If the device is offline, the sync waits for a
 * connected network state through LiveData. The sync zips the device id with the logged-in user
 * into a request and runs it through NetService with NetConfigParser. That parser writes each
 * "data" entry into the store, and those writes trigger onSharedPreferenceChanged, which
 * broadcasts the key to listeners. Getters read only the local store.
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

import com.bytedance.ee.bear.contract.AbsNetConfigService;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderOnConfigChangeListener;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetConfigServiceImpl extends AbsNetConfigService
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private PersistenceSharedPreference preference;
    /**
     * RemoteCallbackList holds binder callbacks, and every beginBroadcast must be paired with
     * finishBroadcast.
     */
    private RemoteCallbackList<BinderOnConfigChangeListener> listeners = new RemoteCallbackList<>();
    private Disposable configSubscription;
    private LiveData<ConnectionService.NetworkState> networkLiveData;
    private Observer<ConnectionService.NetworkState> networkObserver;

    @Override
    public void lazyInit(Application application) {
        super.lazyInit(application);
        preference = new PersistenceSharedPreference("netConfig");
        // The change listener is registered before syncConfig so that the writes made by the
        // parser during the first sync already reach listeners.
        preference.registerListener(this);
        syncConfig();
    }

    @SuppressLint("CheckResult")
    public void syncConfig() {
        // When offline, checkNetworkAndSync has already attached an observer that loads later, so
        // returning here does not lose the sync.
        if (!checkNetworkAndSync()) {
            return;
        }

        Log.logInfo("NetConfigServiceImpl", "begin sync config");
        loadConfigFromNet();
    }

    /**
     * Returns the current connected state. When that state is false, it also registers a one-shot
     * observer that calls loadConfigFromNet on the first connected state.
     */
    private boolean checkNetworkAndSync() {
        ConnectionService service = getService(ConnectionService.class);
        boolean connected = service.getNetworkState().isConnected();
        if (!connected) {
            Log.logWarn("NetConfigServiceImpl", "Network isn't connected, sync config later");
            LiveData<ConnectionService.NetworkState> liveData = service.getNetworkStateLiveData();
            // Sync once the network comes back, then stop observing
            networkLiveData = liveData;
            liveData.observeForever(networkObserver = new Observer<ConnectionService.NetworkState>() {
                @Override
                public void onChanged(@Nullable ConnectionService.NetworkState state) {
                    if (state != null && state.isConnected()) {
                        Log.logInfo("NetConfigServiceImpl", "Network has reconnected, begin sync config");
                        loadConfigFromNet();
                        // Removing itself after the first connected state means a later reconnect
                        // does not trigger a second load.
                        liveData.removeObserver(this);
                    }
                }
            });
        }
        return connected;
    }

    private void loadConfigFromNet() {
        Single deviceIdFlow = getService(InfoProvideService.class).fetchDeviceId();
        Flowable userInfoFlow = getService(AccountService.class).findLoginUser();
        // The device id Single emits one item, so zip produces at most one request no matter how
        // many users findLoginUser emits.
        configSubscription = Flowable.zip(deviceIdFlow.toFlowable(), userInfoFlow, new BiFunction<String, AccountService.Account, NetService.Request>() {
            @Override
            public NetService.Request apply(String s, AccountService.Account account) throws Exception {
                return buildRequest(s, account.userId);
            }
        }).flatMap(new Function<NetService.Request, Flowable<NetService.Result>>() {
            @Override
            public Flowable<NetService.Result> apply(NetService.Request request) throws Exception {
                // The useful output is the parser's side effect of writing to the preference
                // store. The emitted Result is ignored by the empty success handler.
                return getService(NetService.class).withParser(new NetConfigParser()).execute(request);
            }
        }).subscribe(result -> {

        }, e -> {
            // Errors are only logged, and the store keeps whatever values it had before.
            Log.logError("NetConfigServiceImpl", "loadConfigFromNet: ", (Throwable) e);
        });
    }

    @Override
    public String getStringConfig(String key, String defaultValue) {
        String config = getValue(key);
        return config == null ? defaultValue : config;
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        String config = getValue(key);
        // parseBoolean is true only for "true", ignoring case. Any other stored text, for example
        // "yes", gives false rather than defaultValue.
        return config != null ? Boolean.parseBoolean(config) : defaultValue;
    }

    @Override
    public long getLongConfig(String key, long defaultValue) {
        String value = getValue(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            // A value such as "12abc" or one beyond the long range throws and falls back to
            // defaultValue.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.logInfo("NetConfigServiceImpl", "key " + key + " isn't long");
            return defaultValue;
        }
    }

    private String getValue(String key) {
        if (key == null) {
            Log.logInfo("NetConfigServiceImpl", "getValue: key mustn't be null");
            return null;
        }

        // Using "" as the fallback makes absent keys and keys stored as empty strings both read as
        // null, so the getters return their defaults for either.
        String value = preference.get(key, "");
        if (TextUtils.isEmpty(value)) {
            Log.logInfo("NetConfigServiceImpl", "getValue: key = " + key + ", value doesn't exist");
            return null;
        }

        Log.logInfo("NetConfigServiceImpl", "getValue: key = " + key + ", value = " + value);
        return value;
    }

    @Override
    public void registerConfigChangedListener(BinderOnConfigChangeListener listener) {
        listeners.register(listener);
    }

    private NetService.Request buildRequest(String deviceId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", String.valueOf(2));

        // Config version depends on the host environment
        String version = "online-1.0";
        NetService service = getService(NetService.class);
        // Environment code 2 selects staging and 1 selects test. Any other code keeps the online
        // version.
        if (service.getEnvironment() == 2) {
            version = "staging-1.0";
        } else if (service.getEnvironment() == 1) {
            version = "test-1.0";
        }
        map.put("version", version);
        map.put("platform", "android");
        map.put("device_id", deviceId);
        map.put("user_id", userId);

        // The response is handled by NetConfigParser, not by this request object.
        NetService.Request request = new NetService.SimpleRequest<>("/api/appconfig/get/");
        request.setMethod(1);
        request.setParams(map);
        request.setCacheable(false);

        Log.logInfo("NetConfigServiceImpl", "buildRequestInfo: " + map);
        return request;
    }

    @Override
    public void destroy() {
        // Disposing stops a pending request so the parser no longer writes to the store after
        // destroy.
        if (configSubscription != null && !configSubscription.isDisposed()) {
            configSubscription.dispose();
        }
        if (networkObserver != null) {
            // networkLiveData is assigned together with networkObserver in checkNetworkAndSync, so
            // it is non-null whenever this branch runs.
            networkLiveData.removeObserver(networkObserver);
        }
        // preference is only set in lazyInit, so destroy expects lazyInit to have run.
        preference.unregisterListener(this);
        listeners.kill();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Log.logInfo("NetConfigServiceImpl", "onSharedPreferenceChanged: key = " + key);
        // count is the number of live callbacks captured for this broadcast, and each one gets the
        // changed key.
        int count = listeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            listeners.getBroadcastItem(i).onConfigChanged(key);
        }
        listeners.finishBroadcast();
    }

    @Override
    public void init(Application application) {
    }

    /**
     * The parser is an inner class so it can write directly into the outer preference store.
     */
    class NetConfigParser implements NetService.Parser<NetService.Result> {

        private NetConfigParser() {
        }

        @Override
        public NetService.Result parse(String json) {
            NetService.Result result = new NetService.Result();
            try {
                // optInt yields 0 when "code" is missing, so a response with no code is handled as
                // success.
                int code = new JSONObject(json).optInt("code");
                if (code == 0) {
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    Log.logInfo("NetConfigServiceImpl", "parse: data = " + data);
                    if (data != null) {
                        Iterator<String> iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optString turns non-string values into text, so numbers and booleans
                            // are stored as strings and parsed back by the typed getters.
                            preference.put(key, data.optString(key));
                        }
                    }
                } else {
                    Log.logInfo("NetConfigServiceImpl", "parse: request fail, json = " + json);
                }
            } catch (JSONException e) {
                Log.logError("NetConfigServiceImpl", "parse: error", e);
            }
            // The returned Result is always a fresh empty object, whatever the response contained.
            return result;
        }
    }
}
