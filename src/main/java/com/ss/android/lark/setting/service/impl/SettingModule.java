/*
 * Implements the settings module: each service getter hands ModuleApiFetcher.getOrCreate a factory
 * for NtpService or SettingServiceImpl, and openAccountSecurity starts the account screen.
 */
package com.ss.android.lark.setting.service.impl;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.settingimpl.AccountAndSecurityActivity;

@ImplementModule(module = ISettingModule.class)
public class SettingModule implements ISettingModule {

    /**
     * Shared by both getters; each keys its request by the interface class and passes a factory
     * that builds the implementation.
     */
    ModuleApiFetcher fetcher = new ModuleApiFetcher();

    @Override
    public INtpService getNtpService() {
        return fetcher.getOrCreate(INtpService.class, new ModuleApiFetcher.IFetcher<INtpService>() {
            @Override
            public INtpService create(Class<INtpService> clazz) {
                return new NtpService();
            }
        });
    }

    @Override
    public ISettingService getSettingService() {
        return fetcher.getOrCreate(ISettingService.class, new ModuleApiFetcher.IFetcher<ISettingService>() {
            @Override
            public ISettingService create(Class<ISettingService> clazz) {
                return new SettingServiceImpl();
            }
        });
    }

    @Override
    public void openAccountSecurity(Activity activity) {
        // Explicit Intent, started from the caller's activity; a null activity throws
        // NullPointerException here.
        Intent intent = new Intent(activity, AccountAndSecurityActivity.class);
        activity.startActivity(intent);
    }
}
