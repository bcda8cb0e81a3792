/*
 * Module that hands out the app center and its service, along with the module init hooks.
 */
package com.ss.android.lark.appcenter.wrapper;

import com.ss.android.lark.module.api.IInitModule;

/**
 * 应用中心模块接口
 */
public interface IAppCenterModule extends IInitModule {
    IAppCenter getAppCenter();

    IAppCenterService getAppCenterService();
}
