/*
 * Module that hands out the general feature-gating service and the service for gates fixed by the
 * build.
 */
package com.ss.android.lark.featuregating.service;

import com.ss.android.lark.module.api.IModule;

/**
 * 特性开关模块
 */
public interface IFeatureGatingModule extends IModule {

    IFeatureGatingService getFeatureGatingService();

    IBuildEnvFeatureGatingService getBuildEnvFeatureGatingService();
}
