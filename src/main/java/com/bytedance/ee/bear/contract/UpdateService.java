package com.bytedance.ee.bear.contract;

import android.app.Activity;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * Marked LocalService, unlike the binder-backed contracts. update receives its network, info and
 * account services as arguments.
 */
@LocalService
public interface UpdateService {

    /**
     * 更新升级管理类
     *
     * @param activity          更新依赖的页面实例
     * @param netService        网络请求类
     * @param infoProvideService 副本信息提供类
     * @param accountService     账户类
     */
    void update(Activity activity, NetService netService, InfoProvideService infoProvideService, AccountService accountService);
}
