package com.ss.android.lark.drive.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Module contract of the cloud drive (NutStore): hands out its service.
 */
public interface IDriveModule extends IModule {

    IDriveService getDriveService();
}
