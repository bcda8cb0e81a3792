package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * 内部产品的一些配置，如AppId等信息
 */
@LocalService
public interface LarkParamService {
    /**
     * 获取AppId
     */
    String getAppId();

    /**
     * 获取appSecret
     */
    String getAppSecret();
}
