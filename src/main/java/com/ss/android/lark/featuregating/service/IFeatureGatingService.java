/*
 * Declares the feature-gating operations: loading values from local storage, refreshing or
 * fetching them from the server, subscribing to pushes, and querying single flags or the
 * video-related ones.
 */
package com.ss.android.lark.featuregating.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;
import java.util.Map;

/**
 * 特性配置中心
 * <p>
 * 将 Server 端配置缓存本地 SP
 */
public interface IFeatureGatingService {

	void refresh();

	void logAppCenterStatus();

	boolean isEnabled(String key);

	/**
	 * 获取视频相关的FG
	 */
	Map<String, Boolean> getByteviewFeatures();

	void fetchRemote(List<String> keys, IGetDataCallback<Map<String, Boolean>> callback);

	void loadFromStorage();

	/**
	 * 开启Push
	 */
	void startPush();
}
