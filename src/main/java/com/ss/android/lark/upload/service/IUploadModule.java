package com.ss.android.lark.upload.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Hands out the upload service.
 */
public interface IUploadModule extends IModule {
    IUploadService getUploadService();
}
