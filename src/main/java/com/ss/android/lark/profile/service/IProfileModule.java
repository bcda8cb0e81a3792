package com.ss.android.lark.profile.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The profile module: hands out the profile service.
 */
public interface IProfileModule extends IModule {

    IProfileService getProfileService();
}
