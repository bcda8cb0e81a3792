/*
 * Starts app center push handling by creating an AppCenterPush and registering its two SDK
 * listeners.
 */
package com.ss.android.lark.appcenter.wrapper.impl.service;

import com.ss.android.lark.appcenter.wrapper.IAppCenterService;

public class AppCenterService implements IAppCenterService{
    @Override
    public void start() {
        AppCenterPush appCenterPush = new AppCenterPush();
        appCenterPush.registerListeners();
    }
}
