/*
 * Holds the feature-gate values the app reads through isEnabled, backed by an in-memory map and by
 * per-key booleans in UserSP. loadFromStorage fills the map from UserSP for every key listed in
 * FeatureGatingConfig. refresh and logAppCenterStatus replace the map with server results, and
 * pushes delivered under "pushFeatureGating" replace it as they arrive. Every replacement goes
 * through updateCache, which swaps the whole map under lock and then writes each value to UserSP.
 * Pushes also remove UserSP entries for keys the push no longer carries. isEnabled reads the
 * volatile field without the lock.
 */
package com.ss.android.lark.featuregating.service.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetRemoteFeatureGatingConfigRequest;
import com.bytedance.lark.pb.GetRemoteFeatureGatingConfigResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.featuregating.service.FeatureGatingConfig;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.util.ApkUtil;
import com.ss.android.util.RomUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureGatingService implements IFeatureGatingService {

	/**
	 * Guards every replacement of cache and the handling of each push; isEnabled reads cache
	 * without taking it.
	 */
	private final Object lock = new Object();

	/**
	 * 保存 featureKey 和 true/false 值
	 */
	private volatile Map<String, Boolean> cache;

	/**
	 * Subscribes in the constructor so the listener is in place before startPush registers
	 * FeatureGatingPush, which dispatches under the same key.
	 */
	public FeatureGatingService() {
		IPushModule module = LarkModuleManager.getModule(IPushModule.class);
		IPushService pushService = module.getPushService();
		pushService.addListener(
				//注册 key
				"pushFeatureGating",
				//监听 FG 变化
				new IPushListener() {
					@Override
					public void onPush(JSONObject jsonObject) {
						// The lock is reentrant, so updateCache can take it again inside. Holding
						// it across both steps keeps the cache swap and key pruning of one push
						// from interleaving with another push.
						synchronized (lock) {
							Map<String, Boolean> features = (Map<String, Boolean>)
									jsonObject.get("params_feature_gating");
							// A push without the map changes nothing.
							if (features == null) return;
							//更新 Cache
							updateCache(features);
							//同步 featureKey 到 sp
							syncStorageKeys(features.keySet());
						}
					}
				}
		);
	}

	@Override
	public void loadFromStorage() {
		List<String> keys = new FeatureGatingConfig.Builder().loadAllKeys().getKeys();

		synchronized (lock) {
			// The new map is built fully before it is assigned, so readers see either the old map
			// or the complete new one. Each key takes its stored UserSP value, or its default when
			// nothing is stored.
			Map<String, Boolean> loaded = new ConcurrentHashMap<>(keys.size());
			for (String key : keys) {
				loaded.put(key,
						UserSP.getInstance().getBoolean(
								key, FeatureGatingConfig.Builder.isEnabledByDefault(key)
						)
				);
			}
			cache = loaded;
		}
	}

	@Override
	public void refresh() {
		// Asks for all configured keys with GET_FEATURE_GATING_CONFIG. On error the cache and
		// UserSP stay as they were.
		fetchFromServer(getFeatureKeys(), new IGetDataCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> result) {
                updateCache(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {}
        });
	}
	
	@Override
	public void logAppCenterStatus(){
		// Runs a blocking SDK call on the calling thread, then replaces the cache and saves the
		// result before logging the "lark.appcenter" value.
		updateCache(fetchAllFeatures());
		Log.d("_PageController","set feature gating  is AppCenter Enabled" + cache.get("lark.appcenter"));
	}

	@Override
	public boolean isEnabled(String key) {
		boolean defaultValue = FeatureGatingConfig.Builder.isEnabledByDefault(key);
		// While cache is null or empty, as before loadFromStorage, each call reads UserSP
		// directly. For "lark.multitenant" with nothing stored, that gives true.
		if (cache == null || cache.isEmpty()) {
			return UserSP.getInstance().getBoolean(key, defaultValue);
		}
		Boolean value = cache.get(key);
		// A key missing from the cache, such as one left out of the last server map, falls back to
		// its declared default.
		return value != null ? value : defaultValue;
	}

	@Override
	public Map<String, Boolean> getByteviewFeatures() {
		Map<String, Boolean> map = new HashMap<>();

		synchronized (lock) {
			// Returns an empty map while the cache is unset, with no UserSP fallback.
			if (cache != null && cache.size() > 0) {
				for (Map.Entry<String, Boolean> entry : cache.entrySet()) {
					// This is a prefix match, so "byteview.enable", "byteview.uplog" and
					// "byteview.meeting.android.bytertc" are all copied.
					if (entry.getKey() != null && entry.getKey().startsWith("byteview")) {
						map.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}

		return map;
	}

	public List<String> getFeatureKeys() {
		// Builds a fresh list on each call from FeatureGatingConfig's keys.
		return new FeatureGatingConfig.Builder().loadAllKeys().getKeys();
	}

	private Map<String, Boolean> fetchAllFeatures() {
		return fetchFeatures(getFeatureKeys());
	}

	@Override
	public void fetchRemote(List<String> keys, IGetDataCallback<Map<String, Boolean>> callback) {
		String version = ApkUtil.getVersionName(CommonConstants.getAppContext());
		String ROM = RomUtils.getRomVersion();
		requestFeaturesAsync(Command.GET_REMOTE_FEATURE_GATING_CONFIG, version, ROM, keys, callback);
	}

	/**
	 * Sends the same request as fetchRemote, but with GET_FEATURE_GATING_CONFIG.
	 */
	private void fetchFromServer(List<String> keys, IGetDataCallback<Map<String, Boolean>> callback) {
		String version = ApkUtil.getVersionName(CommonConstants.getAppContext());
		String ROM = RomUtils.getRomVersion();
		requestFeaturesAsync(Command.GET_FEATURE_GATING_CONFIG, version, ROM, keys, callback);
	}

    private Map<String, Boolean> fetchFeatures(List<String> keys) {
		String version = ApkUtil.getVersionName(CommonConstants.getAppContext());
		String ROM = RomUtils.getRomVersion();
		return requestFeatures(version, ROM, keys);
	}

	@Override
	public void startPush() {
		new FeatureGatingPush().register();
	}

	/**
	 * Synchronous form used by logAppCenterStatus. It always sends
	 * GET_REMOTE_FEATURE_GATING_CONFIG, rejects null keys before sending, and returns the decoded
	 * features map.
	 */
	private Map<String, Boolean> requestFeatures(String version, String system, List<String> keys) {
		GetRemoteFeatureGatingConfigRequest.Builder builder = new GetRemoteFeatureGatingConfigRequest.Builder();
		builder.version(version);
		builder.system(system);
		if (keys == null) {
			throw new IllegalArgumentException("featureKeys must be not null!!!");
		}
		builder.featureKeys(keys);
		return SdkSender.sendSync(
				Command.GET_REMOTE_FEATURE_GATING_CONFIG,
				builder,
				new SdkSender.IParser<Map<String, Boolean>>() {
					@Override
					public Map<String, Boolean> parse(byte[] bytes) throws IOException {
						return GetRemoteFeatureGatingConfigResponse.ADAPTER.decode(bytes).features;
					}
				}
		);
	}

	private void requestFeaturesAsync(final Command command,
	                                  String version, String system, List<String> keys,
	                                  IGetDataCallback<Map<String, Boolean>> callback) {
		GetRemoteFeatureGatingConfigRequest.Builder builder = new GetRemoteFeatureGatingConfigRequest.Builder();
		builder.version(version);
		builder.system(system);
		if (keys == null) {
			throw new IllegalArgumentException("featureKeys must be not null!!!");
		}
		builder.featureKeys(keys);
		// Whichever command is sent, the reply is decoded as GetRemoteFeatureGatingConfigResponse,
		// and the callback receives its features map.
		SdkSender.sendAsync(
				command,
				builder,
				callback,
				new SdkSender.IParser<Map<String, Boolean>>() {
					@Override
					public Map<String, Boolean> parse(byte[] bytes) throws IOException {
						return GetRemoteFeatureGatingConfigResponse.ADAPTER.decode(bytes).features;
					}
				}
		);
	}

	/**
	 * Replaces the cache rather than merging into it: keys absent from features disappear from the
	 * cache, while their UserSP values stay. A null map leaves both untouched. A null key or value
	 * inside the map makes the ConcurrentHashMap copy throw NullPointerException.
	 */
	private void updateCache(Map<String, Boolean> features) {
		synchronized (lock) {
			if (features != null)
				cache = new ConcurrentHashMap<>(features);
		}
		// Storage is written after the lock is released.
		saveToStorage(features);
	}

	private void saveToStorage(Map<String, Boolean> features) {
		if (features == null) return;
		for (String key : features.keySet()) {
			UserSP.getInstance().putBoolean(key, features.get(key));
		}
	}

	/**
	 * Keeps a comma-joined list of the pushed keys. The list is rewritten only when none is stored,
	 * when some stored key is stale, or when some pushed key is not yet stored. For example, stored "a,b," with pushed {a,c} removes b and
	 * writes "a,c,".
	 */
	private void syncStorageKeys(Set<String> keys) {
		if (removeStaleKeys(
				keys,
				//SP 中已保存的 featureKey
				UserSP.getInstance().getString("key_feature_gating_config")
		)) {
			// Keys follow the set's iteration order, each followed by a comma.
			StringBuilder builder = new StringBuilder();
			for (String key : keys) {
				builder.append(key).append(",");
			}
			//将与 featureKeys 一致的保存到 sp 中
			UserSP.getInstance().putString("key_feature_gating_config", builder.toString());
		}
	}

	/**
	 * 删除 SP 中陈旧的,已经不需要的 FeatureKey
	 *
	 * @param featureKeys 最新的 featureKey
	 * @param saveKeys    SP 保存的 featureKey
	 * @return 是否需要更新 SP 中的 featureKey
	 */
	private boolean removeStaleKeys(Set<String> featureKeys, String saveKeys) {
		// Nothing is stored yet, so the list must be written.
		if (TextUtils.isEmpty(saveKeys)) return true;

		// split drops trailing empty strings, so "a,b," yields a and b.
		String[] staleKeys = saveKeys.split(",");
		List<String> willRemoveKeys = new ArrayList<>();
		for (String key : staleKeys) {
			if (!featureKeys.contains(key)) {
				willRemoveKeys.add(key);
			}
		}

		for (String key : willRemoveKeys) {
			// Removes the stored boolean of each key the push no longer carries, so the UserSP
			// fallback in isEnabled returns that key's default.
			UserSP.getInstance().removeKey(key);
		}

		if (!willRemoveKeys.isEmpty()) {
			return true;
		}

		// With no stale keys, the list is rewritten only if the push added a key. For example,
		// stored "a,b," with pushed {a,b,c} returns true, while pushed {a,b} returns false.
		return !Arrays.asList(staleKeys).containsAll(featureKeys);
	}
}
