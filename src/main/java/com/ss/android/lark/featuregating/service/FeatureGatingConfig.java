/*
 * Declares the client-side feature keys and their default values in one static map, which is
 * filled once when Builder is first loaded. Builder.loadAllKeys copies the map's keys into a new
 * list that getKeys then returns, so a caller gets an empty list unless loadAllKeys runs first.
 * The order of that list follows the HashMap and is not fixed. isEnabledByDefault reads the same
 * map, and FeatureGatingService uses it as the fallback when no stored or fetched value exists.
 */
package com.ss.android.lark.featuregating.service;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特性配置项列表
 */
public interface FeatureGatingConfig {

	class Builder {

		/**
		 * Every entry is false except "lark.multitenant", which defaults to true. A key added here
		 * is also a key that loadFromStorage reads from UserSP and that refresh asks the server
		 * for.
		 */
		private static final Map<String, Boolean> defaults = new HashMap<>();

		static {
			/**
			 * 支持云视频能力
			 */
			defaults.put("byteview.enable", false);

			/**
			 * 密聊 Secret Chat
			 */
			defaults.put("secretchat.main", false);

			/**
			 * 会议功能
			 */
			defaults.put("calendar.meeting.android", false);

			/**
			 * 日历同步
			 */
			defaults.put("calendar.caldav", false);

			/**
			 * android 视频会议功能
			 */
			defaults.put("video.enable.android.v117", false);

			/**
			 * 跨租户聊天
			 */
			defaults.put("cross.tenant", false);

			defaults.put("to.c.enable", false);

			defaults.put("android.update.download", false);

			/**
			 * 开放平台是否全量
			 */
			defaults.put("lark.appcenter", false);

			defaults.put("lark.name.v119", false);

			/**
			 * android 反调试
			 */
			defaults.put("android.antidebug", false);

			/**
			 * android root检测
			 */
			defaults.put("android.checkroot", false);

			/**
			 * 转发，快速切换① v1.19灰度
			 */
			defaults.put("foward.quickswitcher.v119", false);

			/**
			 * 红包功能开关
			 */
			defaults.put("hongbao.enable", false);

			/**
			 * 是否开启自动翻译
			 */
			defaults.put("android.auto.translate.enable", false);

			/**
			 * 小视频 v1.18
			 */
			defaults.put("short.video.android.v118", false);

			/**
			 * 多租户
			 */
			defaults.put("lark.multitenant", true);

			/**
			 * Android debug模式
			 */
			defaults.put("android.debug.mode", false);

			/**
			 * 创建群组 | 打开文档
			 */
			defaults.put("groupchat.open_doc", false);

			/**
			 * 其他人日历订阅功能
			 */
			defaults.put("calendar.other.subscription", false);

			/**
			 * byteview 客户端本地日志上传
			 */
			defaults.put("byteview.uplog", false);

			/**
			 * byteview call android
			 */
			defaults.put("byteview.call.android", false);

			/**
			 * byteview 会议 android
			 */
			defaults.put("byteview.meeting.android", false);

			/**
			 * bytertc 会议 android
			 */
			defaults.put("byteview.meeting.android.bytertc", false);

			/**
			 * pin角标灰度 v1.19
			 */
			defaults.put("pin.badge.enable", false);

			defaults.put("lark.chatwindow.reborn_v2", false);

			defaults.put("android.ding.plan.toppage", false);

			defaults.put("calendar.past.mask", false);

			/**
			 * oncall功能灰度
			 */
			defaults.put("oncall.enable", false);
		}

		private List<String> keys = new ArrayList<>();

		public Builder loadAllKeys() {
			keys = new ArrayList<>(defaults.keySet());
			return this;
		}

		/**
		 * An unknown key and a key mapped to null both give false, so "lark.multitenant" returns
		 * true and "no.such.key" returns false.
		 */
		public static boolean isEnabledByDefault(String key) {
			Boolean value = defaults.get(key);
			return value == null ? false : value;
		}

		@NonNull
		public List<String> getKeys() {
			// Returns the builder's own list, not a copy.
			return keys;
		}
	}
}
