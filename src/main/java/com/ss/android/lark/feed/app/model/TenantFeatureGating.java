/*
 * Reports whether the lark.multitenant feature flag is enabled, and returns false if looking up
 * the service or the flag throws any exception.
 */
package com.ss.android.lark.feed.app.model;

import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class TenantFeatureGating {
    public static boolean isMultiTenantEnabled() {
        try {
            IFeatureGatingService service = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
            return service.isEnabled("lark.multitenant");
        } catch (Exception e) {
            return false;
        }
    }
}
