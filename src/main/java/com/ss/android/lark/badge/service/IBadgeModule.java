/*
 * A module that hands out the badge service.
 */
package com.ss.android.lark.badge.service;

import com.ss.android.lark.module.api.IModule;

/**
 * 角标模块
 */
public interface IBadgeModule extends IModule {

    IBadgeService getBadgeService();
}
