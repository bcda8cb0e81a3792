package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * Two entry points: one only logs a throwable, the other reports a keyed error.
 */
@LocalService
public interface ExceptionService {
    /**
     * 打印异常日志
     */
    void logException(Throwable exception);

    /**
     * 上报异常
     *
     * @param name  当前异常的module标记
     * @param key   该错误的唯一标识
     * @param value 自定义的错误描述
     */
    void reportException(String name, String key, String value);
}
