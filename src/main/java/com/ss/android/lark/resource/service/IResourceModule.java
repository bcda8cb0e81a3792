package com.ss.android.lark.resource.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The resource module: hands out the resource service.
 */
public interface IResourceModule extends IModule {
    IResourceService getResourceService();
}
