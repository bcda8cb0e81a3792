/*
 * Registered through its annotation as the implementation of IResourceModule. It creates one
 * ResourceService per module instance and returns that same service from every getResourceService
 * call.
 */
package com.ss.android.lark.resource.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.IResourceService;

@ImplementModule(module = IResourceModule.class)
public class ResourceModule implements IResourceModule {

    private final IResourceService resourceService = new ResourceService();

    @Override
    public IResourceService getResourceService() {
        return resourceService;
    }
}
