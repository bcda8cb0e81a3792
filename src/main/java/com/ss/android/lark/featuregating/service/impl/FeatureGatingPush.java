/*
 * Passes raw feature-gate pushes from the SDK on to the app push service. register subscribes to
 * the PUSH_FEATURE_GATING command. Each message is decoded into a key-to-boolean map, wrapped with
 * its issue and delayed flags, and dispatched again under "pushFeatureGating", the key
 * FeatureGatingService listens on. startPush in that service creates and registers an instance.
 */
package com.ss.android.lark.featuregating.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.util.Map;

public class FeatureGatingPush {

	private IPushService pushService;

	public FeatureGatingPush() {
		this.pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
	}

	public void register() {
		PushDispatcher.getInstance().registerListener(
				Command.PUSH_FEATURE_GATING,
				"pushFeatureGating",
				new PushDispatcher.ISdkPushListener() {
					@Override
					public void onMessage(byte[] bytes, String s, boolean issue, boolean delayed) {
						handlePush(bytes, s, issue, delayed);
					}
				}
		);
	}

	/**
	 * A payload that fails to decode is printed and dropped, so listeners receive nothing for it.
	 */
	private void handlePush(byte[] bytes, String s, boolean issue, boolean delayed) {
		try {
			Map<String, Boolean> map = GetFeatureGatingConfigResponse.ADAPTER.decode(bytes).features;
			JSONObject json = new PushBaseJSONObject(issue, delayed);
			json.put("params_feature_gating", map);
			pushService.dispatchByKey(json, "pushFeatureGating");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
