package com.bytedance.ee.bitable.mvp;

/**
 * View 公共方法接口
 */
public interface MvpView {

    /**
     * Looks up a service by its class.
     */
    <T> T getService(Class<T> clazz);

}
