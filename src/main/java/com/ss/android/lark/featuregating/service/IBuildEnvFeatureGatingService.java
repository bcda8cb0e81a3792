package com.ss.android.lark.featuregating.service;

/**
 * Gates fixed by the build (BuildEnvFeatureGatingConfig), not by the server.
 */
public interface IBuildEnvFeatureGatingService {

    boolean isEnabled(String key);
}
