/*
 * Exposes the two feature-gating services through the module system. Each getter passes apiFetcher
 * the service interface and a factory. When the factory runs it builds either a
 * FeatureGatingService, whose constructor registers a push listener, or a
 * BuildEnvFeatureGatingService.
 */
package com.ss.android.lark.featuregating.service.impl;

import com.ss.android.lark.featuregating.service.IBuildEnvFeatureGatingService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IFeatureGatingModule.class)
public class FeatureGatingModule implements IFeatureGatingModule {

    /**
     * Both getters go through this one fetcher, each keyed by the interface class it passes.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IFeatureGatingService getFeatureGatingService() {
        return apiFetcher.getOrCreate(IFeatureGatingService.class, new ModuleApiFetcher.IFetcher<IFeatureGatingService>() {
            @Override
            public IFeatureGatingService create(Class<IFeatureGatingService> module) {
                // Constructing this service subscribes it to "pushFeatureGating" pushes.
                return new FeatureGatingService();
            }
        });
    }

    @Override
    public IBuildEnvFeatureGatingService getBuildEnvFeatureGatingService() {
        return apiFetcher.getOrCreate(IBuildEnvFeatureGatingService.class, new ModuleApiFetcher.IFetcher<IBuildEnvFeatureGatingService>() {
            @Override
            public IBuildEnvFeatureGatingService create(Class<IBuildEnvFeatureGatingService> module) {
                return new BuildEnvFeatureGatingService();
            }
        });
    }
}
