/*
 * Keeps no state: each isEnabled call is answered by the static default lookup on
 * BuildEnvFeatureGatingConfig.Builder.
 */
package com.ss.android.lark.featuregating.service.impl;

import com.ss.android.lark.featuregating.service.BuildEnvFeatureGatingConfig;
import com.ss.android.lark.featuregating.service.IBuildEnvFeatureGatingService;

/**
 * Answers from the build's defaults.
 */
public class BuildEnvFeatureGatingService implements IBuildEnvFeatureGatingService {

    @Override
    public boolean isEnabled(String key) {
        return BuildEnvFeatureGatingConfig.Builder.isEnabledByDefault(key);
    }
}
