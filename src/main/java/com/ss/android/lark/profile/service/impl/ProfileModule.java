/*
 * Supplies the profile service through the module registry, holding one ProfileService for this
 * module's lifetime so every caller of getProfileService shares the same instance and its profile
 * cache.
 */
package com.ss.android.lark.profile.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;

/**
 * Registered as the IProfileModule implementation; hands out one profile service.
 */
@ImplementModule(module = IProfileModule.class)
public class ProfileModule implements IProfileModule {
    private final IProfileService profileService = new ProfileService();

    @Override
    public IProfileService getProfileService() {
        return profileService;
    }
}
