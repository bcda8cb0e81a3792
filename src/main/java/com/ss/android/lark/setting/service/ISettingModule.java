/*
 * Module entry point that gives the NTP and settings services and opens the account security
 * screen.
 */
package com.ss.android.lark.setting.service;

import android.app.Activity;

import com.ss.android.lark.module.api.IModule;

public interface ISettingModule extends IModule {

    INtpService getNtpService();

    ISettingService getSettingService();

    void openAccountSecurity(Activity activity);
}
