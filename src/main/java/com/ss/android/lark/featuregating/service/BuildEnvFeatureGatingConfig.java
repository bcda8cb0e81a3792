/*
 * Lists the build-environment feature keys with their default values, and currently holds only
 * "japan_lang", which is off. Builder.loadAllKeys copies the key set into the list that getKeys
 * returns, and isEnabledByDefault answers false for any key it does not know.
 */
package com.ss.android.lark.featuregating.service;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BuildEnvFeatureGatingConfig {

	class Builder {

		private static final Map<String, Boolean> defaults = new HashMap<>();

		static {
			defaults.put("japan_lang", false);
		}

		private List<String> keys = new ArrayList<>();

		public Builder loadAllKeys() {
			keys = new ArrayList<>(defaults.keySet());
			return this;
		}

		public static boolean isEnabledByDefault(String key) {
			Boolean value = defaults.get(key);
			return value == null ? false : value;
		}

		@NonNull
		public List<String> getKeys() {
			return keys;
		}
	}
}
