package com.bytedance.ee.larkbrand.service.brand;

/**
 * 负责提供用户相关信息
 */
public interface UserWrapper {

    /**
     * @return 返回用户ID
     */
    String getUserId();

    /**
     * @return                          String，返回用户名
     */
    String getUserName();

}
