package com.ss.android.lark.resource.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Module entry of the image resources the SDK keeps (avatars, stickers, reactions).
 */
public interface IResourceModule extends IModule {
    IResourceService getResourceService();
}
