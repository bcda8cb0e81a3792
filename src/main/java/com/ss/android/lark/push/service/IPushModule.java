/*
 * Hands callers the push service that this module provides.
 */
package com.ss.android.lark.push.service;

import com.ss.android.lark.module.api.IModule;

/**
 * 推送模块
 */
public interface IPushModule extends IModule {

    IPushService getPushService();
}
